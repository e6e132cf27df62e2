/*
 * Pastes clipboard text into a SignatureTable as gene/value pairs. Quotes are stripped, the text
 * is split into lines, and each line is split into at most two fields on runs of spaces, tabs,
 * semicolons or colons. Rows are written from the editing cell's row, or from row 0. When starting
 * in column 0 the first field becomes a StringValidationCell and the second a FloatValidationCell.
 * When starting in column 1 only the first field is written, as a value. The first row's first
 * field is returned.
 */
package client.tool.signature.dialog;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignaturePasteAction extends AbstractAction
{
	private static Logger logger = LoggerFactory.getLogger(SignaturePasteAction.class);

	private static final long serialVersionUID = 1L;

	public SignaturePasteAction()
	{				
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{ 
			// The source must be the table. A failed cast or a clipboard without text is logged,
			// and the paste is dropped.
			SignatureTable table = (SignatureTable) e.getSource();

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

			String content = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);

			paste(table, content);
		}
		catch(Exception ex)
		{ 
			logger.error("Paste Signature", ex);
		}			
	}

	protected String paste(SignatureTable table, String content)
	{
		String anchorText = null;
		
		content = content.replaceAll("\"", "");

		// Splits on CRLF, LF or CR. A blank interior line turns into null cells that are skipped
		// but still use up a table row.
		String[] rows = content.split("\r\n|[\n\r]");

		int numRows    = rows.length;
		int numColumns = 0;
		String[][] cells = new String[numRows][2];

		for (int row = 0; row < numRows; row++)
		{
			String[] columns = rows[row].split("[ \t;:]+");

			if (columns.length >= 1)
			{
				cells[row][0] = trimNullSafe(columns[0]);

				// numColumns becomes 2 as soon as any line has a second field, for example
				// "AT1\t2,5" gives the ID "AT1" and the value text "2,5".
				numColumns = Math.max(numColumns, 1);

				if (columns.length >= 2)
				{
					cells[row][1] = trimNullSafe(columns[1]);

					numColumns = 2;
				}
			}
		}

		int anchorRow = 0;
		int anchorColumn = 0;

		// The paste is anchored at the cell being edited; otherwise it starts at the top-left
		// cell.
		if (table.isEditing())
		{
			anchorRow = table.getEditingRow();
			anchorColumn = table.getEditingColumn();
		}

		for (int row = 0; row < numRows; row++)
		{
			if (anchorColumn == 0)
			{			
				for (int column = 0; column < numColumns; column++)
				{
					String text = cells[row][column];
					
					if (text != null)
					{
						if (column == 0)
						{				
							table.setValueAt(new StringValidationCell(text), anchorRow + row, 0);
							
							if (row == 0)
							{
								anchorText = text;
							}
						}					
						else if (column == 1)
						{
							table.setValueAt(new FloatValidationCell(text), anchorRow + row, 1);
						}
					}
				}
			}
			else
			{
				// put floating point to second column if editing starts on second column of table

				String text = cells[row][0];
				
				if (text != null)
				{
					if (row == 0)
					{
						anchorText = text;
					}
					
					// Starting in the value column, each line's first field becomes the value of
					// successive rows.
					table.setValueAt(new FloatValidationCell(text), anchorRow + row, 1);
				}
			}
		}
		
		return anchorText;
	}

	/**
	 * Blank fields become null so the write loops skip them.
	 */
	private String trimNullSafe(String string)
	{
		if (string != null)
		{
			string = string.trim();

			if (string.length() == 0)
			{
				string = null;
			}
		}
		return string;
	}
}
