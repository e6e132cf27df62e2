package client.chart.plot.twocategory;

import client.chart.selector.RowSelectorEvent;
import client.chart.selector.RowSelectorListener;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

import util.MapUtils;

/**
 * A component that provides selection of Y categories (rows) and paints a selection box around the selected rows.<br>
 * It has to be added to a {@link TwoCategoryPlot} to work properly.<br>
 * <br>
 * Internal model mainly consists of a bitset, that specifies, whether a certain y category should be drawn as selected or not.<br>
 *
 * @param <Y> the type of the y categories to handle
 *
 */
public class YCategorySelectionProvider<Y> {

	private TwoCategoryPlot<?,Y,?> plot;

	private List<Y> elements;

	/**
	 * Maps profile elements onto element indices inside the profile.
	 * This way positions can be calculated.
	 */
	private Map<Y, Integer> indexByT;

	/**
	 * selected bitset
	 */
	private BitSet selected;

	private MouseListener mouseListener;

	private boolean selectionEnabled;

	private ListenerManager<SelectorListener<List<Y>>,SelectorEvent<List<Y>>> listenerManager;

	private ListenerManager<RowSelectorListener,RowSelectorEvent> rowListenerManager;

	/**
	 * last clicked y category for row selection
	 */
	private Y lastClickedElement;

	private Color selectionColor;

	private BasicStroke selectionStroke;

	/**
	 * offset to position the bottom line of the selection box
	 */
	private int bottomLineYOffset;

	/**
	 * Listener managers and the click handler are always created, but the handler is attached only
	 * when selection is enabled, so setEventFiringEnabled can attach it later.
	 */
	public YCategorySelectionProvider(TwoCategoryPlot<?,Y,?> plot,
			boolean selectionEnabled) {
		this.plot = plot;
		this.selected = new BitSet(32);
		selectionColor = UIManager.getColor("nimbusBase");
		selectionStroke = new BasicStroke();
		this.bottomLineYOffset = -1;
		this.listenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);
		this.rowListenerManager = new ListenerManager<>(this, true, RowSelectorListener::selectorChanged);
		this.mouseListener = createMouseListener();
		this.selectionEnabled = selectionEnabled;
		if(selectionEnabled)
			plot.addMouseListener(mouseListener);
	}

	private MouseAdapter createMouseListener() {
		return new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				// Maps the click's pixel y to a row. With a row height of 20, a click at y=45
				// selects row 2. Clicks below the last row fail the size check and are ignored.
				// updateModel must have been called first.
				int index = e.getPoint().y / plot.getRowHeight();

				if (index < elements.size()) {
					Y t = elements.get(index);

					// Shift extends from the last clicked row, or acts as a plain click when there
					// is none. Ctrl toggles the clicked row. A plain click replaces the whole
					// selection.
					if (e.isShiftDown())
						if (lastClickedElement != null) {
							addRangeSelection(t);
						} else
							setSelectedT(t);
					else if (e.isControlDown()) {
						if (isSelected(t))
							removeFromSelection(t);
						else
							addToSelection(t);
					} else
						setSelectedT(t);

					// Listeners are notified only here, for mouse-driven changes. The public
					// setters repaint but fire no events.
					fireSelectorChanged();
				}
			}
		};
	}

	public void setBottomLineYOffset(int bottomLineYOffset) {
		this.bottomLineYOffset = bottomLineYOffset;
		plot.revalidate();
		plot.repaint();
	}

	public void updateModel(List<Y> elements) {

		// Bit positions are indices into the previous list and would mark other rows in the new
		// one, so the selection is cleared before the list is swapped.
		resetSelection();

		this.elements = elements;
		this.indexByT = MapUtils.createIndexMap(elements);
	}

	private void resetSelection() {
		this.selected.clear();
		this.lastClickedElement  = null;
	}

	/**
	 * @return returns a list of the currently selected y categories (in order of their definition)
	 */
	public List<Y> getSelected() {
		List<Y> result = new ArrayList<>();
		// Set bits are visited in ascending order, so the result follows the order of the element
		// list.
		for (int index = selected.nextSetBit(0); index >= 0; index = selected.nextSetBit(index+1)) {
			result.add(elements.get(index));
		}
		return result;
	}

	/**
	 * Selects the given y categories.
	 * If specified y categories are no part of the plot, they will be ignored.
	 *
	 * @param elements list of y categories to select
	 */
	public void setSelected(List<Y> elements) {
		setSelected(elements, false);
	}

	/**
	 * Selects the given y categories.
	 * If specified y categories are no part of the plot, they will be ignored.
	 *
	 * @param elements list of y categories to select
	 * @param shouldScroll indicates whether plot should be scrolled in a way that the selection is completely in the visible component area
	 */
	public boolean setSelected(List<Y> elements, boolean shouldScroll) {
		resetSelection();
		boolean changed = false;
		for(Y t : elements)
			if (!markSelected(t, true))
				changed = true;
		if(shouldScroll && !selected.isEmpty()) {
			Rectangle bounds = getBounds(this.selected);
			plot.scrollRectToVisible(bounds);
		}
		plot.revalidate();
		plot.repaint();
		return changed;
	}

	/**
	 * @return the currently selected rows (indices) in ascending order
	 */
	public int[] getSelectedRows() {
		int[] result = new int[this.selected.cardinality()];
		int index = this.selected.nextSetBit(0);
		for(int i = 0; index >= 0;i++) {
		     result[i] = index;
		     index = this.selected.nextSetBit(index + 1);
		}
		return result;
	}

	/**
	 * Sets the selected rows (indices).
	 *
	 * @param rowIndices array of rows to select
	 */
	public void setSelectedRows(int[] rowIndices) {
		setSelectedRows(rowIndices, false);
	}

	/**
	 * Sets the selected rows (indices).
	 *
	 * @param rowIndices array of rows to select
	 * @param shouldScroll indicates whether plot should be scrolled in a way that the selection is completely in the visible component area
	 */
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		resetSelection();
		// Works on raw row indices and does not consult the index map.
		for(int rowIndex : rowIndices)
			selected.set(rowIndex);
		if( shouldScroll && !selected.isEmpty()) {
			Rectangle bounds = getBounds(this.selected);
			plot.scrollRectToVisible(bounds);
		}
		plot.revalidate();
		plot.repaint();
	}

	/*
	 * get smallest rectangle spanning all selected elements
	 */
	private Rectangle getBounds(BitSet selected) {
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;

		int rowHeight = plot.getRowHeight();
		for (int index = selected.nextSetBit(0); index >= 0; index = selected.nextSetBit(index+1)) {
			// Only the top pixel of each row is tracked. At a row height of 20, rows 2 and 5 give
			// y 40 to 100 and a height of 60.
			int y = index * rowHeight;
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}

		Dimension size = plot.getSize();
		return new Rectangle(0, minY, size.width, maxY - minY);
	}

	/**
	 * Clears current selection
	 */
	public void clearSelection() {
		resetSelection();
		plot.revalidate();
		plot.repaint();
	}

	/**
	 * Marks given y category as selected/unselected
	 * @param t object to select
	 * @param mark if element should be selected (true) or unselected (false)
	 * @return true if object was found, false if not
	 */
	private boolean markSelected(Y t, boolean mark) {
		// An element missing from the index map leaves the bitset untouched and returns false.
		Integer index = indexByT.get(t);
		boolean exists = (index != null);
		if ( exists )
			selected.set(index, mark);
		return exists;
	}

	/**
	 * Selects given y category only.
	 * All previous selections are lost
	 *
	 * @param t y category to select
	 */
	public void setSelectedT(Y t) {
		resetSelection();
		addToSelection(t);
	}

	/**
	 * @return true if given y category is selected, false otherwise
	 */
	private boolean isSelected(Y t) {

		Integer index = indexByT.get(t);
		if ( index != null )
			return selected.get(index);
		else
			return false;

	}

	/**
	 * Adds given y category to current selection.
	 * This keeps previous selection.
	 *
	 * @param t y category to add to selection
	 */
	private void addToSelection(Y t) {
		if (t != null)
			markSelected(t, true);
		// Records the anchor for a later shift-click range. This also happens when the row is
		// being removed.
		lastClickedElement = t;
		plot.revalidate();
		plot.repaint();
	}

	/**
	 * Removes given y category from current selection
	 *
	 * @param t y category to remove
	 */
	private void removeFromSelection(Y t) {
		if (t != null)
			markSelected(t, false);
		lastClickedElement = t;
		plot.revalidate();
		plot.repaint();
	}

	/**
	 * Selects every y category, that is between given y category and last selected y category.
	 * Requires a last selected y category.
	 *
	 * @param t y category to select up to
	 */
	private void addRangeSelection(Y t) {
		Integer index0 = indexByT.get(t);
		Integer index1 = indexByT.get(lastClickedElement);

		// Both indices are read before clearSelection because clearSelection resets
		// lastClickedElement.
		clearSelection();

		int start = Math.min(index0, index1);
		int end = Math.max(index0, index1);

		// The range is inclusive and runs in either direction. An anchor at row 7 and a click on
		// row 3 select rows 3 to 7.
		for(int i = start; i <= end; i++) {
			selected.set(i);
		}
		lastClickedElement = t;
		plot.revalidate();
		plot.repaint();
	}

	public Y getSelectedT() {
		// Returns the element of the first selected row, or null when nothing is selected.
		int yIndex = selected.nextSetBit(0);
		return yIndex >= 0 ? elements.get(yIndex) : null;
	}

	public void addListener(SelectorListener<List<Y>> listener) {
		listenerManager.addListener(listener);
	}

	public void addRowListener(RowSelectorListener listener) {
		rowListenerManager.addListener(listener);
	}

	public boolean isEventFiringEnabled() {
		return listenerManager.isEventFiringEnabled();
	}

	public void setEventFiringEnabled(boolean enabled) {

		// Attaches or detaches the click handler only when the firing state actually changes, so
		// it is never added twice. Disabling events also disables click selection.
		if (listenerManager.isEventFiringEnabled() && !enabled)
			plot.removeMouseListener(mouseListener);
		else if (!listenerManager.isEventFiringEnabled() && enabled && selectionEnabled)
			plot.addMouseListener(mouseListener);

		listenerManager.setEventFiringEnabled(enabled);
		rowListenerManager.setEventFiringEnabled(enabled);
	}

	/**
	 * Paint's the selection lines of the current selection.
	 *
	 * @param g grahpics object to use for painting
	 */
	public void paintSelection(Graphics g) {

		if (selected.isEmpty())
			return;

		Graphics2D g2 = (Graphics2D) g;
		Rectangle clip = g2.getClipBounds();

		int rowHeight = plot.getRowHeight();

		// Only rows that intersect the clip are painted. With a clip at y=30, height 50 and a row
		// height of 20, rows 1 to 4 are painted. The +1 covers a partly visible row, and the min
		// keeps the range inside the list.
		int startIndex = clip.y / rowHeight;
		int endIndex = Math.min((clip.y + clip.height) / rowHeight + 1, elements.size());

		Dimension size = plot.getSize();

		int y = startIndex * rowHeight;

		// Saves the caller's colour and stroke so they can be restored after drawing.
		Color color  = g2.getColor();
		Stroke stroke = g2.getStroke();
		g2.setColor(selectionColor);
		g2.setStroke(selectionStroke);

		for (int index = startIndex; index < endIndex; index++) {
			if (selected.get(index)) {
				// Each selected row gets its left and right edges. Top and bottom lines are drawn
				// only where the neighbouring row is unselected, so consecutive rows form a single
				// box.
				g2.drawLine(0, y, 0, y + rowHeight - 1);
				// bottomLineYOffset moves the end of the right edge and the bottom line. The
				// default of -1 puts them on the row's last pixel.
				g2.drawLine(size.width - 1, y, size.width - 1, y + rowHeight + bottomLineYOffset);

				if (index == 0 || !selected.get(index - 1))
					g2.drawLine(1, y, size.width - 2, y);

				if (index == elements.size() - 1	|| !selected.get(index + 1))
					g2.drawLine(1, y + rowHeight + bottomLineYOffset ,size.width - 2, y + rowHeight + bottomLineYOffset);


			}
			y += rowHeight;
		}
		g2.setColor(color);
		g2.setStroke(stroke);

	}

	protected void fireSelectorChanged() {
		// Both listener sets receive the same selection, once as elements and once as row indices.
		listenerManager.fireEvent(source -> new SelectorEvent<>(source, getSelected()));
		rowListenerManager.fireEvent(source -> new RowSelectorEvent(source, getSelectedRows()));
	}

}
