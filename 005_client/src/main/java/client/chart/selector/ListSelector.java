package client.chart.selector;

import client.chart.TripartiteYComponent;
import client.component.GVLabel;
import client.component.ListDisplay;
import client.component.ListDisplayOwner;
import client.renderer.formatter.FormatterListCellRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Class which handles a {@link List List<\T\>} to select the currently vieved
 * T.
 *
 *
 * @param <T> Type of the object that can be selected on this panel.
 */
public class ListSelector<T> extends AbstractSelector<T> implements TripartiteYComponent, ListDisplayOwner<T> {

	/** Display of the list of selectable elements. */
	private ListDisplay<T> listDisplay;

	/**
	 * serialVersionUID for serializable classes.
	 */
	private static final long serialVersionUID = 1L;

	public ListSelector() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param modelCaption Optional caption of data model that provides all the
	 *                     data that can be visualized.
	 */
	public ListSelector(final String modelCaption) {
		super();
		setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
		this.listDisplay = new ListDisplay<T>(this, modelCaption);
		this.add(listDisplay);
	}

	/**
	 * Get a List containing elements in the selectboxes data model. Equivalent to
	 * the selectboxes allPossibleElements list.
	 *
	 * @return a List containing all possible elements in this objects data model.
	 */
	public List<T> getDisplayedElements() {
		return listDisplay.getDisplayedElements();
	}

	/**
	 * Make a list of elements that will be populate the selectboxes data model.
	 *
	 * @param elements The list of elements for the data model to be.
	 */
	public void updateModel(List<T> elements) {
		// Make sure to disable firing selection events
		this.setEventFiringEnabled(false);
		listDisplay.updateModel(elements);
		// Enable firing selection events again
		this.setEventFiringEnabled(true);
	}

	/**
	 * Gets the selected Data from this SingleSelector.
	 */
	@Override
	public T getSelected() {
		List<T> list = listDisplay.getSelected();
		return (list.isEmpty() ? null : list.get(0));
	}

	/**
	 * Sets the selected Data in this SingleSelector.
	 *
	 * @param element to set selected
	 */
	@Override
	public void setSelected(T element) {
		setSelected(element, true);
	};

	/**
	 * Sets the selected Data in this SingleSelector.
	 *
	 * @param element      to set selected
	 * @param shouldScroll <code>true</code> if display should be scrolled to shown
	 *                     selection.
	 * @return <code>true</code> if selection has changed, <code>false</code>
	 *         otherwise.
	 */
	@Override
	public boolean setSelected(T element, final boolean shouldScroll) {
		setEventFiringEnabled(false);
		List<T> listToSet = new ArrayList<T>(1);
		listToSet.add(element);
		boolean changed = listDisplay.setSelected(listToSet, shouldScroll);
		setEventFiringEnabled(true);

		return changed;
	};

	/**
	 * Delegates to {@link ListDisplay#clearSelection()}.
	 */
	@Override
	public void clearSelection() {
		listDisplay.clearSelection();
	}

	/**
	 * Returns the header component of the list display.
	 * 
	 * @return Component
	 */
	@Override
	public GVLabel getHeaderComponent() {
		return this.listDisplay.getHeaderComponent();
	}

	/**
	 * @return this selector
	 */
	@Override
	public JComponent getMainComponent() {
		return this;
	}

	@Override
	public JComponent getFooterComponent() {
		return null;
	}

	public int getRowHeight() {
		return this.listDisplay.getRowHeight();
	}

	public void setRowHeight(int rowHeight) {
		this.listDisplay.setRowHeight(rowHeight);
	}

	public void setHeaderCaption(String text) {
		this.listDisplay.setHeaderCaption(text);
	}

	public void setHeaderHorizontalAlignment(int alignment) {
		this.listDisplay.setHeaderHorizontalAlignment(alignment);
	}

	public void setListCellRenderer(FormatterListCellRenderer<T> formatterListCellRenderer) {
		this.listDisplay.setListCellRenderer(formatterListCellRenderer);
	}

	public void setAlternateRowColor(Color alternateRowColor) {
		this.listDisplay.setAlternateRowColor(alternateRowColor);
	}

	public void setNoContentText(String noContent) {
		listDisplay.setNoContentText(noContent);
	}

	@Override
	public void controllerChanged() {
	}

	@Override
	public void selectorChanged() {
		this.fireSelectorChanged();
	}

	@Override
	public void setPrintable(boolean printable) {
		this.listDisplay.getHeaderComponent().setPrintable(printable);
		super.setPrintable(printable);

	}

}
