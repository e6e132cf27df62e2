/*
 * Places the searchable table inside a scroll pane with a gray 1-pixel border and a white
 * viewport. The header and footer components are the ones passed at construction, and are null
 * when none are given.
 */
package client.chart.decorator;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ScrollableTableYDecorator<T> extends SearchableTableYDecorator<T>
{
	private static final long serialVersionUID = 1L;
	/**
	 * These remain null unless the four-argument constructor is used.
	 */
	private JComponent headerComponent = null;
	private JComponent footerComponent = null;

	public ScrollableTableYDecorator( AbstractElementTableModel<T> tableModel )
	{
		super( tableModel );
	}

	public ScrollableTableYDecorator( AbstractElementTableModel<T> tableModel, boolean sortable )
	{
		super( tableModel, sortable );
	}

	public ScrollableTableYDecorator( AbstractElementTableModel<T> tableModel, boolean sortable, JComponent headerComponent, JComponent footerComponent )
	{
		super( tableModel, sortable );
		this.headerComponent = headerComponent;
		this.footerComponent = footerComponent;
	}

	/**
	 * This runs from the superclass constructor, before this class's fields are assigned, so it
	 * may use only the inherited table.
	 */
	@Override
	protected void addTable()
	{
		JScrollPane scrollPane = new JScrollPane( table );
		scrollPane.setBorder( BorderFactory.createLineBorder( Color.GRAY, 1 ) );
		// A white viewport fills the area below the last row when the table is shorter than the
		// view.
		scrollPane.getViewport().setBackground( Color.WHITE );
		add( scrollPane, BorderLayout.CENTER );
	}

	@Override
	public JComponent getHeaderComponent()
	{
		return headerComponent;
	}

	@Override
	public JComponent getFooterComponent()
	{
		return footerComponent;
	}
}
