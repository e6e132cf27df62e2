/*
 * A table header searchable over its column header values, with its own SearchableIndex over
 * column positions. The selection is stored as a model column index and converted to and from view
 * positions, so it stays on the same column when columns move. Highlight patterns go to the
 * wrapped default header renderer and to any per-column header renderers. The index is rebuilt
 * when a column moves and when updateIndex is called.
 */
package client.component.search;

import client.component.search.index.Index;
import client.component.search.index.SearchableIndex;
import client.component.table.GVTableHeader;

import java.awt.Rectangle;
import java.util.regex.Pattern;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SearchableTableHeader extends GVTableHeader implements Searchable
{
	private final Index                  index;

	/**
	 * Holds a model column index, or -1 for no selection.
	 */
	private int                          selectedPosition;

	public SearchableTableHeader(TableColumnModel cm)
	{
		super(cm);

		index=new SearchableIndex(this);
		selectedPosition=-1;

		// The default renderer is wrapped here, and setHighlightPattern and
		// getUndecoratedDefaultRenderer rely on this through their casts.
		setDefaultRenderer(new HighlightHeaderCellRenderer((DefaultTableCellRenderer)getDefaultRenderer()));
	}

	@Override
	public Index getIndex()
	{
		return index;
	}

	@Override
	public int getTextCount()
	{
		return columnModel.getColumnCount();
	}

	@Override
	public String getText(int viewPosition)
	{
		Object headerValue=columnModel.getColumn(viewPosition).getHeaderValue();
		// A column with no header value yields null text.
		return (headerValue!=null)?headerValue.toString():null;
	}

	@Override
	public void setHighlightPattern(Pattern pattern)
	{
		TableCellRenderer            defaultRenderer=getDefaultRenderer();
		HighlightHeaderCellRenderer  highlightRenderer;

		// Per-column header renderers, when present, must also be HighlightHeaderCellRenderer
		// instances or the cast throws.
		highlightRenderer=(HighlightHeaderCellRenderer)defaultRenderer;
		highlightRenderer.setPattern(pattern);

		for (int i=0; i<columnModel.getColumnCount(); i++)
		{
			HighlightTableColumn highlightColumn=(HighlightTableColumn)columnModel.getColumn(i);
			defaultRenderer=highlightColumn.getHeaderRenderer();
			if (defaultRenderer!=null)
			{
				highlightRenderer=(HighlightHeaderCellRenderer)defaultRenderer;
				highlightRenderer.setPattern(pattern);
			}
		}

		repaint();
	}

	@Override
	public int getSelectedPosition()
	{
		// JTable returns a negative model index unchanged, so -1 reports as no selection.
		int viewSelectedPosition=table.convertColumnIndexToView(selectedPosition);
		return viewSelectedPosition;
	}

	@Override
	public void setSelectedPosition(int viewSelectedPosition)
	{
		// Stores the model index so the selection follows the column when columns are reordered;
		// the view position is still used to scroll the header cell into view.
		selectedPosition=table.convertColumnIndexToModel(viewSelectedPosition);

		Rectangle      headerRect=getHeaderRect(viewSelectedPosition);
		scrollRectToVisible(headerRect);

		repaint();
	}

	@Override
	public void clearSelection()
	{
		selectedPosition=-1;
		repaint();
	}

	public DefaultTableCellRenderer getUndecoratedDefaultRenderer()
	{
		HighlightHeaderCellRenderer headerCellRenderer=(HighlightHeaderCellRenderer)getDefaultRenderer();
		return headerCellRenderer.getRenderer();
	}

	@Override
	public void columnMoved(TableColumnModelEvent e)
	{
		super.columnMoved(e);

		// A moved column changes the view order, so header positions in the index must be rebuilt.
		index.update();
	}

	public void updateIndex()
	{
		index.update();
	}
}
