/*
 * Puts a ListDisplay inside a y-axis selector decorator. Nearly every call (selection, rendering
 * options, search, tooltips, mouse listeners) is forwarded to that list. The decorator registers
 * itself as the list's owner, so the list's selection changes come back through selectorChanged.
 * The decorator then re-fires them as its own selector events. Model updates keep the current
 * selection by reading it before the list is replaced and setting it again afterwards.
 */
package client.chart.decorator;

import client.chart.selector.YDecoratorSelector;
import client.component.ListDisplay;
import client.component.ListDisplayOwner;
import client.component.search.Searchable;
import client.component.search.index.Index;
import client.renderer.formatter.FormatterListCellRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import util.ArrayUtils;

public class ListYDecorator<T> extends YDecoratorSelector<T> implements ListDisplayOwner<T>, Searchable
{
	private static final long serialVersionUID = 1L;
	/**
	 * The one inner component that holds the data, the selection and the header.
	 */
	private ListDisplay<T> listDisplay;

	public ListYDecorator()
	{
		this( FlowLayout.CENTER, null );
	}

	public ListYDecorator( int flowAlignment, String headerCaption )
	{
		// A 1-pixel gap on every side keeps the list just off the decorator's edges.
		setLayout( new FlowLayout( flowAlignment, 1, 1 ) );
		// Passing this as owner is how selection changes from the list reach selectorChanged.
		listDisplay = new ListDisplay<T>( this, headerCaption );

		add( listDisplay );
	}

	@Override
	public JComponent getHeaderComponent()
	{
		return listDisplay.getHeaderComponent();
	}

	@Override
	public JComponent getFooterComponent()
	{
		return null;
	}

	public List<T> getDisplayedElements()
	{
		return listDisplay.getDisplayedElements();
	}

	public void updateModel( List<T> list )
	{
		// The selection is captured before the list content changes, because the update may drop
		// it. It is then reapplied without scrolling.
		List<T> selected = getSelected();
		listDisplay.updateModel( list );

		// selection after update...
		setSelected( selected );
	}

	/********************************************************************************
	 * {@inheritDoc}
	 *******************************************************************************/
	@Override
	public int getRowHeight()
	{
		return listDisplay.getRowHeight();
	}
	
	/********************************************************************************
	 * {@inheritDoc}
	 *******************************************************************************/
	@Override
	public void setRowHeight( int height )
	{
		listDisplay.setRowHeight( height );
	}
	
	public void setHeaderCaption( String headerCaption )
	{
		listDisplay.setHeaderCaption( headerCaption );
	}

	public void setHeaderHorizontalAlignment( int horizontalAlignment )
	{
		listDisplay.setHeaderHorizontalAlignment( horizontalAlignment );
	}

	public void setListCellRenderer( FormatterListCellRenderer<T> renderer )
	{
		listDisplay.setListCellRenderer( renderer );
	}

	public void setAlternateRowColor( Color alternateRowColor )
	{
		listDisplay.setAlternateRowColor( alternateRowColor );
	}

	public void setNoContentText( String noContentText )
	{
		listDisplay.setNoContentText( noContentText );
	}

	@Override
	public void controllerChanged()
	{
		// nothing to do
	}

	@Override
	public void selectorChanged()
	{
		// Re-broadcasts the inner list's selection change to this decorator's own selector
		// listeners.
		fireSelectorChanged();
	}

	@Override
	public void setSelected( List<T> elements )
	{
		// The single-argument form never scrolls to the selection.
		setSelected( elements, false );
	}

	@Override
	public boolean setSelected( List<T> elements, boolean shouldScroll )
	{
		return listDisplay.setSelected( elements, shouldScroll );
	}

	@Override
	public List<T> getSelected()
	{
		return listDisplay.getSelected();
	}

	@Override
	public void clearSelection()
	{
		listDisplay.clearSelection();
	}

	public void setSelectionMode( int selectionMode )
	{
		listDisplay.setSelectionMode( selectionMode );
	}

	public void setSelectionModel( ListSelectionModel selectionModel )
	{
		listDisplay.setSelectionModel( selectionModel );
	}

	public void setSelectionBackground( Color selectionBackground )
	{
		listDisplay.setSelectionBackground( selectionBackground );
	}


	@Override
	public void addMouseListener( MouseListener l )
	{
		// Listeners are attached to the inner list, so they receive the events over the list rows.
		// Events on this wrapper panel are not passed to them.
		listDisplay.addMouseListener( l );
	}

	@Override
	public void addMouseMotionListener( MouseMotionListener l )
	{
		listDisplay.addMouseMotionListener( l );
	}

	@Override
	public String getToolTipText( MouseEvent event )
	{
		// The tooltip comes from the inner list.
		return listDisplay.getToolTipText( event );
	}

	@Override
	public Index getIndex()
	{
		// The search index, text count, texts and highlight all come from the list's contents.
		return listDisplay.getIndex();
	}

	@Override
	public int getTextCount()
	{
		return listDisplay.getTextCount();
	}

	@Override
	public String getText( int index )
	{
		return listDisplay.getText( index );
	}

	@Override
	public void setHighlightPattern( Pattern pattern )
	{
		listDisplay.setHighlightPattern( pattern );
	}

	@Override
	public int getSelectedPosition()
	{
		return listDisplay.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition( int selectedPosition )
	{
		listDisplay.setSelectedPosition( selectedPosition );
	}

	public void setSelectedRows( List<Integer> selectedRows )
	{
		// The boxed row indexes are converted to an int array for the list.
		listDisplay.setSelectdRows( ArrayUtils.toIntArray( selectedRows ) );
	}
}
