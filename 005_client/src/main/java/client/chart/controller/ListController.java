/*
 * Wraps a ListDisplay as a YController so a list can be placed in the chart layouts alongside
 * other controllers. Almost every method forwards to the ListDisplay. The display holds this
 * controller as its owner and calls back controllerChanged and selectorChanged, which become the
 * inherited fire notifications. A model update reads the current selection first, switches event
 * firing off while the display swaps its data, and then reapplies that selection without
 * scrolling.
 */
package client.chart.controller;

import client.component.ListDisplay;
import client.component.ListDisplayOwner;
import client.component.list.GVMutableList;
import client.component.list.ListCellEditor;
import client.component.list.MaxInitialWidthStrategy;
import client.component.search.index.Index;
import client.component.search.indexableText.IndexableText;
import client.renderer.formatter.FormatterListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;

public class ListController<T> extends YController<T> implements ListDisplayOwner<T> {

	@Override
	public List<T> getDisplayedElements() {
		return listDisplay.getDisplayedElements();
	}

	@Override
	public Map<T, Integer> getRowByElement() {
		return listDisplay.getRowByElement();
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned in the constructor; every delegating method below dereferences it.
	 */
	protected ListDisplay<T> listDisplay;

	public ListController() {
		// Chains to the two-argument constructor with no header caption and with a resize panel.
		this(null);
	}

	public ListController(String headerCaption) {
		this(headerCaption, true);
	}

	public ListController(String headerCaption, boolean useResizePanel) {
		super();
		setLayout(new OverlayLayout(this));
		// The display gets this controller as owner so it can call back controllerChanged and
		// selectorChanged.
		listDisplay = new ListDisplay<T>(this, headerCaption);

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(listDisplay);

		// OverlayLayout stacks the children; the resize panel is added first, so it has the lower
		// index and paints above the list panel, and because it is non-opaque the list stays
		// visible beneath it.
		if (useResizePanel) {
			add(new ResizePanel(this));
		}
		add(listPanel);
		
		listDisplay.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The strategy is built from the display's inner list, so this call must come after the
		// display is created.
		listDisplay.setWidthStrategy(new MaxInitialWidthStrategy<T>(listDisplay.getList()));
	}

	/**
	 * The selection is read before the data changes and reapplied afterwards with scrolling off;
	 * the reapply goes through setSelected(List, boolean), which toggles firing on its own.
	 */
	public void updateModel(List<T> list) {
		List<T> selected = getSelected();

		setEventFiringEnabled(false);
		listDisplay.updateModel(list);
		setEventFiringEnabled(true);
		
		setSelected(selected, false);
	}

	public void updateModel(ListControllerModel<T> model) {
		List<T> selected = getSelected();

		setEventFiringEnabled(false);
		listDisplay.updateModel(model);
		setEventFiringEnabled(true);
		
		setSelected(selected, false);
	}

	@Override
	public JLabel getHeaderComponent() {
		return listDisplay.getHeaderComponent();
	}

	@Override
	public JComponent getFooterComponent() {
		// With a null footer, SplitTripartiteYComponent adds no footer row for this controller.
		return null;
	}

	public GVMutableList<T> getList() {
		return listDisplay.getList();
	}

	@Override
	public int getRowHeight() {
		return listDisplay.getRowHeight();
	}

	public void setRowHeight(int rowHeight) {
		listDisplay.setRowHeight(rowHeight);
	}

	@Override
	public void ensureIsVisible(T element) {
		listDisplay.ensureIsVisible(element);
	}

	@Override
	public void setHeaderCaption(String headerCaption) {
		listDisplay.setHeaderCaption(headerCaption);
	}

	public void setHeaderHorizontalAlignment(int horizontalAlignment) {
		listDisplay.setHeaderHorizontalAlignment(horizontalAlignment);
	}

	public void setListCellRenderer(FormatterListCellRenderer<T> listCellRenderer) {
		listDisplay.setListCellRenderer(listCellRenderer);
	}

	public void setListCellEditor(ListCellEditor listCellEditor) {
		listDisplay.setListCellEditor(listCellEditor);
	}

	@Override
	public void setFixedWidth(int fixedWidth) {
		listDisplay.setFixedWidth(fixedWidth);
	}

	@Override
	public int getFixedWidth() {
		return listDisplay.getFixedWidth();
	}

	public void setAlternateRowColor(Color alternateRowColor) {
		listDisplay.setAlternateRowColor(alternateRowColor);
	}

	public void setNoContentText(String noContentText) {
		listDisplay.setNoContentText(noContentText);
	}

	public FormatterListCellRenderer<T> getListCellRenderer() {
		return listDisplay.getListCellRenderer();
	}

	/**
	 * The ListDisplay calls this back as owner; it is passed on to listeners through the inherited
	 * notification.
	 */
	@Override
	public void controllerChanged() {
		fireControllerChanged();
	}

	@Override
	public List<T> getSelected() {
		return listDisplay.getSelected();
	}

	/**
	 * The one-argument form always scrolls the selection into view.
	 */
	@Override
	public void setSelected(List<T> elements) {
		setSelected(elements, true);
	}

	@Override
	public int[] getSelectedRows() {
		return listDisplay.getSelectedRow();
	}

	@Override
	public void setSelectedRows(int[] rowIndices) {
		listDisplay.setSelectdRows(rowIndices);
	}

	@Override
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		listDisplay.setSelectedRows(rowIndices, shouldScroll);
	}

	@Override
	public void clearSelection() {
		listDisplay.clearSelection();
	}
	
	/**
	 * Firing is turned off while the display applies the selection and then turned on whatever its
	 * earlier state. The display's return value, whether the selection changed, is passed through.
	 */
	@Override
	public boolean setSelected(List<T> elements, boolean shouldScroll) {
		setEventFiringEnabled(false);
		boolean changed = listDisplay.setSelected(elements, shouldScroll);
		setEventFiringEnabled(true);
		return changed;
	}
	
	@Override
	public void selectorChanged() {
		fireSelectorChanged();
	}

	@Override
	public void addMouseListener(MouseListener l) {
		listDisplay.addMouseListener(l);
	}

	@Override
	public Index getIndex() {
		return listDisplay.getIndex();
	}

	@Override
	public void setHighlightPattern(Pattern highlightPattern) {
		listDisplay.setHighlightPattern(highlightPattern);
	}

	@Override
	public int getSelectedPosition() {
		return listDisplay.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		listDisplay.setSelectedPosition(selectedPosition);
	}

	@Override
	public int getTextCount() {
		return listDisplay.getTextCount();
	}

	@Override
	public String getText(int position) {
		return listDisplay.getText(position);
	}

	public void setIndexableText(IndexableText<T> indexableText) {
		listDisplay.setIndexableText(indexableText);
	}

}
