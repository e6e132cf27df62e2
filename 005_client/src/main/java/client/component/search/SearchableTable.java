/*
 * A table searchable row by row, with a searchable header that keeps its own index. Each default
 * renderer or editor set through the formatter overloads is wrapped in a highlight wrapper and
 * recorded by column class, so one pattern can reach all of them. A row text comes from an
 * optional IndexableText, or else from concatenating the formatted text of every view column. The
 * table index is rebuilt when the model is set and after each sort, and the header index is
 * rebuilt on header-row model events.
 */
package client.component.search;

import client.chart.decorator.AbstractElementTableModel;
import client.component.search.index.Index;
import client.component.search.index.SearchableIndex;
import client.component.search.indexableText.IndexableText;
import client.component.table.SelectorTable;
import client.formatter.Formatter;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.renderer.formatter.FormatterTableCellEditor;
import client.renderer.formatter.FormatterTableCellRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SearchableTable<T> extends SelectorTable<T> implements Searchable
{
	private static final long                                           serialVersionUID=1L;

	/**
	 * Only wrappers registered through this class's setDefaultRenderer overload are here, and only
	 * these receive highlight patterns.
	 */
	private final Map<Class<?>, HighlightTableCellRenderer<?>>          defaultHighlightRendererByClass;

	private final Map<Class<?>, HighlightTableCellEditor<?>>            defaultHighlightEditorByClass;

	private Index                                                       tableIndex;

	/**
	 * When set, it supplies the whole row text and replaces the per-cell formatter text.
	 */
	private IndexableText<T>                                            indexableText; // Optional

	public SearchableTable(AbstractElementTableModel<T> elementTableModel, boolean sortable)
	{
		super(elementTableModel);

		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setAutoCreateRowSorter(sortable);

		// Both maps must exist before the setDefaultRenderer calls below, which put into them.
		defaultHighlightRendererByClass=new HashMap<>();
		defaultHighlightEditorByClass=new HashMap<>();

		// String and Integer columns get formatter renderers so getText can turn their values into
		// text.
		setDefaultRenderer(String.class, new DefaultFormatterTableCellRenderer());
		setDefaultRenderer(Integer.class, new DefaultFormatterTableCellRenderer());

		if (sortable)
			addRowSorterListener();
	}

	public <U> void setDefaultRenderer(
		Class<?>                             columnClass,
		FormatterTableCellRenderer<U>        renderer)
	{
		HighlightTableCellRenderer<U> highlightRenderer=new HighlightTableCellRenderer<>(renderer);
		defaultHighlightRendererByClass.put(columnClass, highlightRenderer);
		super.setDefaultRenderer(columnClass, highlightRenderer);
	}

	public <U> void setDefaultEditor(Class<?> columnClass, FormatterTableCellEditor<U> editor)
	{
		HighlightTableCellEditor<U> highlightEditor=new HighlightTableCellEditor<>(editor);
		defaultHighlightEditorByClass.put(columnClass, highlightEditor);
		super.setDefaultEditor(columnClass, highlightEditor);
	}

	/**
	 * The default renderer for the class must be a highlight wrapper registered here, otherwise
	 * the cast throws ClassCastException.
	 */
	public <U> Formatter<U> getRendererFormatter(Class<U> clazz)
	{
		HighlightTableCellRenderer<U>   highlightTableCellRenderer=(HighlightTableCellRenderer<U>)getDefaultRenderer(clazz);
		FormatterTableCellRenderer<U>   renderer=highlightTableCellRenderer.getRenderer();
		return renderer.getFormatter();
	}

	/**
	 * Unwraps the highlight wrapper and returns the formatter renderer inside; every cell renderer
	 * is expected to be a wrapper.
	 */
	@Override
	protected TableCellRenderer getRawCellRenderer(int row, int col)
	{
		HighlightTableCellRenderer<?>    highlightTableCellRenderer=(HighlightTableCellRenderer<?>)getCellRenderer(row, col);
		return highlightTableCellRenderer.getRenderer();
	}

	@Override
	protected SearchableTableHeader createDefaultTableHeader()
	{
		return new SearchableTableHeader(columnModel);
	}

	@Override
	public void setModel(AbstractElementTableModel<T> elementTableModel)
	{
		super.setModel(elementTableModel);

		// The index is created on the first setModel and rebuilt on every later model change,
		// since row positions depend on the model.
		if (tableIndex==null)
			tableIndex=new SearchableIndex(this);
		tableIndex.update();
	}

	@Override
	public void setRowSorter(RowSorter<? extends TableModel> sorter)
	{
		super.setRowSorter(sorter);
		if (sorter!=null)
			addRowSorterListener();
	}

	private void addRowSorterListener()
	{
		getRowSorter().addRowSorterListener
		(
			new RowSorterListener()
			{
				@Override
				public void sorterChanged(RowSorterEvent e)
				{
					// Only SORTED events rebuild the index, because sorting changes which row sits
					// at each view position.
					if (e.getType()==RowSorterEvent.Type.SORTED)
						tableIndex.update();
				}
			}
		);
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);

		// A first row of HEADER_ROW signals a structure change, so the header texts and its index
		// may have changed.
		if ((tableHeader!=null)&&(e.getFirstRow()==TableModelEvent.HEADER_ROW))
			((SearchableTableHeader)tableHeader).updateIndex();
	}

	@Override
	public Index getIndex()
	{
		return tableIndex;
	}

	@Override
	public int getTextCount()
	{
		// A hidden table reports no texts, so it yields no matches.
		return isVisible()?getRowCount():0;
	}

	@Override
	public String getText(int index)
	{
		// The position is a view row index, mapped to its element through getElementByRow.
		if (indexableText!=null)
			return indexableText.getText(getElementByRow(index));

		// Cell texts are joined with no separator, for example "abc" and 42 give "abc42"; cells
		// whose renderer has no formatter add nothing.
		StringBuffer      buffer=new StringBuffer();
		Class<?>          columnClass;
		String            cellText;

		for (int viewColumnIndex=0; viewColumnIndex<getColumnCount(); viewColumnIndex++)
		{
			columnClass=getColumnClass(viewColumnIndex);
			cellText=getCellTextAt(index, viewColumnIndex, columnClass, getValueAt(index, viewColumnIndex));
			if (cellText!=null)
				buffer.append(cellText);
		}

		return buffer.toString();
	}

	@Override
	public void setHighlightPattern(Pattern pattern)
	{
		// Every registered renderer and editor gets the pattern, and every column must be a
		// HighlightTableColumn or the cast throws.
		for (HighlightTableCellRenderer<?> highlightRenderer:defaultHighlightRendererByClass.values())
			highlightRenderer.setPattern(pattern);
		for (HighlightTableCellEditor<?> highlightEditor:defaultHighlightEditorByClass.values())
			highlightEditor.setPattern(pattern);

		for (int i=0; i<columnModel.getColumnCount(); i++)
		{
			HighlightTableColumn highlightColumn=(HighlightTableColumn)columnModel.getColumn(i);
			highlightColumn.setPattern(pattern);
		}

		repaint();
	}

	@Override
	public int getSelectedPosition()
	{
		return getSelectedRow();
	}

	@Override
	public void setSelectedPosition(int selectedPosition)
	{
		// Selects exactly one row and scrolls it into view at column 0.
		getSelectionModel().setSelectionInterval(selectedPosition, selectedPosition);
		ensureCellIsVisible(selectedPosition, 0);
	}

	// Optional
	public void setIndexableText(IndexableText<T> indexableText)
	{
		this.indexableText=indexableText;
	}

	public SearchableTableHeader getSearchableTableHeader()
	{
		return (SearchableTableHeader)getTableHeader();
	}

	/**
	 * Returns null when the renderer is not a highlight wrapper or has no formatter; the unchecked
	 * casts rely on the value matching the column class.
	 */
	private <C> String getCellTextAt(int viewRowIndex, int viewColumnIndex, Class<C> columnClazz, Object value)
	{
		// Usar el rebderer de la jtable para no tener que acceder al modelo
		TableCellRenderer    cellRenderer=getCellRenderer(viewRowIndex, viewColumnIndex);

		if (cellRenderer instanceof HighlightTableCellRenderer<?>)
		{
			HighlightTableCellRenderer<C>    highlightRenderer=(HighlightTableCellRenderer<C>)cellRenderer;
			FormatterTableCellRenderer<C>    renderer=highlightRenderer.getRenderer();

			Formatter<C> formatter=renderer.getFormatter();

			if (formatter!=null)
				return  formatter.getText((C)value);
		}

		return null;
	}
}
