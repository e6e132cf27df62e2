package client.chart.plot.twocategory;

import client.chart.plot.Plot;
import client.chart.selector.RowSelector;
import client.chart.selector.RowSelectorListener;
import client.chart.selector.Selector;
import client.chart.selector.SelectorListener;
import client.data.accessor.MatrixDataAccessor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

/**
 * Basic implementation for a two dimensional category plot.
 * 
 * It defines a concrete subclass of the Plot class and
 * implements the Selector interface.
 */
public abstract class TwoCategoryPlot<X, Y, T> extends Plot implements Selector<List<Y>>, RowSelector {
	private static final long serialVersionUID = 1L;
	/** the tool tip renderer */
	protected DataToolTipRenderer<X, Y, T> toolTipRenderer;

	/** the renderer for values */
	protected DataValueRenderer<X, Y, T> dataValueRenderer;

	/** the height of a row. A row is a horizontal line within the plot */
	protected int rowHeight = 16;
	/** the width of a column. A column is a vertical line within the plot */
	protected int columnWidth = 16;
	/** list of x categories */
	protected List<X> xCategories;
	/** list of y categories */
	protected List<Y> yCategories;
	/** data accessor */
	protected MatrixDataAccessor<X, Y, T> dataAccessor;

	/** provider to support selection of y categories */
	protected YCategorySelectionProvider<Y> selectionProvider;

	/**
	 * Create a two category plot
	 * 
	 * @param ySelectionEnabled enable/ disable selection of y categories
	 */
	public TwoCategoryPlot(boolean ySelectionEnabled) {
		super(Color.WHITE);
		// Created before any subclass constructor body runs, so subclasses can configure it right
		// after super(...).
		selectionProvider = new YCategorySelectionProvider<Y>(this, ySelectionEnabled);
	}

	/**
	 * get the tool tip renderer
	 * 
	 * @return the tool tip renderer
	 */
	public DataToolTipRenderer<X, Y, T> getDataToolTipRenderer() {
		return toolTipRenderer;
	}

	/**
	 * set the tool tip renderer
	 * 
	 * @param renderer the tool tip renderer
	 */
	public void setDataToolTipRenderer(DataToolTipRenderer<X, Y, T> renderer) {
		this.toolTipRenderer = renderer;
	}

	/**
	 * Returns the renderer for values.
	 * 
	 * @return the renderer for values.
	 */
	public DataValueRenderer<X, Y, T> getDataValueRenderer() {
		return dataValueRenderer;
	}

	/**
	 * Sets the renderer for values.
	 * 
	 * @param dataValueRenderer renderer
	 */
	public void setDataValueRenderer(DataValueRenderer<X, Y, T> dataValueRenderer) {
		this.dataValueRenderer = dataValueRenderer;
	}

	@Override
	protected boolean hasContent() {
		// Both lists must be non-null and non-empty. Subclasses skip drawing ranges and derive
		// sizes from this check.
		return (xCategories != null && !xCategories.isEmpty()) && (yCategories != null && !yCategories.isEmpty());
	}

	/**
	 * Updates the model
	 * 
	 * @param xCategories the x categories
	 * @param yCategories the y categories
	 * @param dataAccessor the data accessor
	 */
	public void updateModel(List<X> xCategories, List<Y> yCategories, MatrixDataAccessor<X, Y, T> dataAccessor) {
		// The lists are kept by reference, so later changes made by the caller to them show up in
		// the plot.
		this.xCategories = xCategories;
		this.yCategories = yCategories;
		this.dataAccessor = dataAccessor;

		// The provider gets the new y categories before the repaint, so the selection is drawn
		// against the new rows.
		selectionProvider.updateModel(yCategories);
		revalidate();
		repaint();
	}

	/**
	 * get the height of a row
	 * 
	 * @return the height of a row
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * Sets the height of a row
	 * 
	 * @param rowHeight the height of a row
	 */
	public void setRowHeight(int rowHeight) {
		// Must stay positive, because row indices are computed as y / rowHeight. Only a repaint is
		// triggered here, not a revalidate.
		this.rowHeight = rowHeight;
		repaint();
	}

	/**
	 * get the width of a column
	 * 
	 * @return the width of a column
	 */
	public int getColumnWidth() {
		return columnWidth;
	}

	/**
	 * Sets the width of a column
	 * 
	 * @param columnWidth the width of a column
	 */
	public void setColumnWidth(int columnWidth) {
		// Must stay positive, because column indices are computed as x / columnWidth. Only a
		// repaint is triggered here.
		this.columnWidth = columnWidth;
		repaint();
	}

	protected Dimension getNoContentPreferredSize() {
		Dimension preferredSize = this.noContentPanel.getNoContentPreferredSize();

		// The height is the rows times the row height, but at least twice the no-content panel's
		// height. For 3 rows of 16 and a panel 40 high this gives 80.
		int height = 0;
		if (this.yCategories != null && yCategories.size() > 0) {
			height = this.yCategories.size() * this.rowHeight;
		}

		height = Math.max(height, 2 * preferredSize.height);

		return new Dimension(preferredSize.width, height);
	}

	/****************************** selection *************************************/

	protected void paintSelection(Graphics g) {
		// All y selection state lives in the provider; the methods below only delegate to it.
		this.selectionProvider.paintSelection(g);
	}

	@Override
	public List<Y> getSelected() {
		return this.selectionProvider.getSelected();
	}

	@Override
	public void setSelected(List<Y> elements) {
		this.selectionProvider.setSelected(elements);
	}

	@Override
	public boolean setSelected(List<Y> elements, boolean shouldScroll) {
		return this.selectionProvider.setSelected(elements, shouldScroll);
	}

	@Override
	public void addSelectorListener(SelectorListener<List<Y>> listener) {
		this.selectionProvider.addListener(listener);
	}

	@Override
	public int[] getSelectedRows() {
		return this.selectionProvider.getSelectedRows();
	}

	@Override
	public void setSelectedRows(int[] rowIndices) {
		this.selectionProvider.setSelectedRows(rowIndices);
	}

	@Override
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		this.selectionProvider.setSelectedRows(rowIndices, shouldScroll);
	}

	@Override
	public void addRowSelectorListener(RowSelectorListener listener) {
		this.selectionProvider.addRowListener(listener);
	}

	@Override
	public void clearSelection() {
		this.selectionProvider.clearSelection();
	}

	@Override
	public boolean isEventFiringEnabled() {
		return this.selectionProvider.isEventFiringEnabled();
	}

	@Override
	public void setEventFiringEnabled(boolean enabled) {
		this.selectionProvider.setEventFiringEnabled(enabled);
	}
}
