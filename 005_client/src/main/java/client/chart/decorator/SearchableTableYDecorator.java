/*
 * Wraps a SearchableTable as a y-axis selector decorator. Construction follows a fixed order: the
 * layout is set, then a listener relays the table's selection events as this decorator's selector
 * events, and then the addTable hook places the table. updateModel swaps the table model and
 * restores the previous selection. Event firing is switched off during the swap, and a single
 * event fires only if the selection actually changed. Search, selection, visibility, row height
 * and printability are forwarded to the table.
 */
package client.chart.decorator;

import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.chart.selector.YDecoratorSelector;
import client.component.search.Searchable;
import client.component.search.SearchableTable;
import client.component.search.index.Index;
import client.component.table.GVTableHeader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;

public class SearchableTableYDecorator<T> extends YDecoratorSelector<T> implements Searchable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Protected so that subclasses overriding addTable can place the same table differently.
	 */
	protected SearchableTable<T> table;

	public SearchableTableYDecorator( AbstractElementTableModel<T> tableModel )
	{
		this( tableModel, true );
	}

	public SearchableTableYDecorator( AbstractElementTableModel<T> tableModel, boolean sortable )
	{
		this( new SearchableTable<T>( tableModel, sortable ) );
	}

	public SearchableTableYDecorator( SearchableTable<T> table )
	{
		setLayout( new BorderLayout( 0, 0 ) );
		this.table = table;

		// Each selection change in the table is re-fired to this decorator's own listeners.
		table.addSelectorListener( new SelectorListener<List<T>>()
		{
			@Override
			public void selectorChanged( SelectorEvent<List<T>> event )
			{
				fireSelectorChanged();
			}
		} );

		// This hook runs last in construction, after the table field and listener are set up.
		addTable();
	}

	protected void addTable()
	{
		add( table, BorderLayout.CENTER );
	}

	@Override
	public JComponent getHeaderComponent()
	{
		return table.getTableHeader();
	}

	@Override
	public JComponent getFooterComponent()
	{
		return null;
	}

	@Override
	public void setRowHeight( int rowHeight )
	{
		table.setRowHeight( rowHeight );
		// Both the table's rows and the decorator's row height are kept in step, so the two stay
		// aligned.
		super.setRowHeight( rowHeight );
	}

	@Override
	public void setVisible( boolean aFlag )
	{
		super.setVisible( aFlag );
		// The table is shown or hidden together with the decorator.
		table.setVisible( aFlag );
	}

	public List<T> getElements()
	{
		List<T> elements = new ArrayList<T>();
		// The elements are returned in view order: each visible row is converted to its model row,
		// so sorting or filtering in the table is reflected in the list.
		int rowCount = table.getRowCount();
		for( int i = 0; i < rowCount; i++ )
		{
			int modelRow = table.convertRowIndexToModel( i );
			elements.add( table.getElementTableModel().getElementByRow( modelRow ) );
		}
		return elements;
	}

	public SearchableTable<T> getTable()
	{
		return table;
	}

	public void updateModel( AbstractElementTableModel<T> tableModel )
	{
		// Events are suppressed while the model is swapped and the old selection is reapplied with
		// scrolling, so listeners do not see intermediate selection changes.
		setEventFiringEnabled( false );
		List<T> selected = getSelected();
		table.setModel( tableModel );

		boolean changed = table.setSelected( selected, true );
		// Firing is re-enabled before the one combined event is sent.
		setEventFiringEnabled( true );

		// only fire selection change if the selection really changed after the model updated
		if( changed ) fireSelectorChanged();
	}

	@Override
	public Index getIndex()
	{
		return table.getIndex();
	}

	@Override
	public int getTextCount()
	{
		return table.getTextCount();
	}

	@Override
	public String getText( int index )
	{
		return table.getText( index );
	}

	@Override
	public void setHighlightPattern( Pattern pattern )
	{
		table.setHighlightPattern( pattern );
	}

	@Override
	public int getSelectedPosition()
	{
		return table.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition( int selectedPosition )
	{
		table.setSelectedPosition( selectedPosition );
	}

	@Override
	public List<T> getSelected()
	{
		return table.getSelected();
	}

	@Override
	public void setSelected( List<T> elements )
	{
		// This form does not report whether the selection changed.
		table.setSelected( elements );
	}

	@Override
	public boolean setSelected( List<T> elements, boolean shouldScroll )
	{
		return table.setSelected( elements, shouldScroll );
	}

	@Override
	public void clearSelection()
	{
		table.clearSelection();
	}

	@Override
	public void setPrintable( boolean printable )
	{
		// This assumes the table header is a GVTableHeader; the cast fails for any other header
		// type. The header's printable flag is set along with the decorator's own.
		GVTableHeader tableHeader = (GVTableHeader) table.getTableHeader();
		tableHeader.setPrintable( printable );
		super.setPrintable( printable );
	}
}
