/*
 * Copy action that writes the dialog's current user-defined comparison as a comma-separated matrix
 * into an in-memory buffer and puts the resulting text on the system clipboard. An IOException
 * while writing is logged, and the clipboard is left unchanged.
 */
package client.tool.dx.dialog;

import client.dsl.DataService;
import client.export.geo.GEOMatrixUtils;
import client.export.outputstream.BasicMatrixOutputStream;
import client.export.outputstream.MatrixOutputStream;
import client.tool.dx.UserDefinedComparison;
import client.util.ClipboardUtils;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CopyComparisonAction extends AbstractAction {

	private static Logger logger = LoggerFactory.getLogger(CopyComparisonAction.class);

	private static final String ACTION_LABEL = "Copy";

	private ComparisonDefinitionDialog dialog;

	private DataService dataService;

	public CopyComparisonAction(ComparisonDefinitionDialog dialog, DataService dataService) {
		super(ACTION_LABEL);
		this.dialog = dialog;
		this.dataService = dataService;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Try-with-resources closes the matrix stream before the byte buffer it wraps. Cells are
		// separated by commas and floats are written with Float.toString.
		try (ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				MatrixOutputStream matrixOutputStream = new BasicMatrixOutputStream(',', false, true,
						Float::toString, byteOutputStream);) {

			UserDefinedComparison userDefinedComparison = dialog.getUserDefinedComparison();
			GEOMatrixUtils.writeComparisonMatrix(dataService, userDefinedComparison, matrixOutputStream);
			
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			String content = new String(byteOutputStream.toString());
			ClipboardUtils.copyToClipboard(content);
		} catch (IOException e) {
			logger.error("Failed to copy compairson to clipboard", e);
		}

	}
}
