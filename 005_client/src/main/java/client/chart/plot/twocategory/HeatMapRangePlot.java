package client.chart.plot.twocategory;

import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.data.accessor.MatrixDataAccessor;
import client.model.range.IntRange;
import client.model.range.RangeXY;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

/**
 * HeatMap plot that supports ranges.
 */
public class HeatMapRangePlot<X, Y, T> extends HeatMapPlot<X, Y, T> {
	private static final long serialVersionUID = 1L;
	private static final Color DEFAULT_RANGE_COLOR = Color.RED;
	private static final int DEFAULT_RANGE_STROKE_WIDTH = 2;

	// the currently selected ranges
	private List<RangeXY> ranges;

	// color to paint selected range
	private Color rangeColor;

	// stroke to paint selected range
	private BasicStroke rangeStroke;

	// manager to handle range listeners
	private ListenerManager<SelectorListener<List<RangeXY>>, SelectorEvent<List<RangeXY>>> rangeListenerManager;

	/**
	 * create heat map without selection
	 */
	public HeatMapRangePlot() {
		this(false, false);
	}

	/**
	 * create heat map plot with enabled/disabled selection features
	 * 
	 * @param ySelectionEnabled true when y categories can be selected, otherwise false
	 * @param xRangeSelectionEnabled true when ranges of x categories can be selected
	 */
	public HeatMapRangePlot(boolean ySelectionEnabled, boolean xRangeSelectionEnabled) {
		super(ySelectionEnabled);

		if (xRangeSelectionEnabled) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Integer division gives the column under the click, e.g. x = 40 at width 16
					// is column 2.
					int columnIndex = getColumnIndexAt(e.getPoint());
					IntRange xRange = new IntRange(columnIndex, columnIndex);

					List<RangeXY> selectedRanges = getSelectedRanges();
					// Keep the rows of the first selected range and swap only the column. Without
					// any selection, row 0 is used.
					IntRange yRange = new IntRange(0, 0);
					if (selectedRanges != null && selectedRanges.size() > 0) {
						RangeXY rangeXY = selectedRanges.get(0);
						if (rangeXY != null) {
							yRange = rangeXY.getRangeY();
						}
					}
					// Replaces all current ranges with a single one-column range.
					setRanges(Arrays.asList(new RangeXY[] { new RangeXY(xRange, yRange) }));
				}
			});
		}
		rangeColor = DEFAULT_RANGE_COLOR;
		rangeStroke = new BasicStroke(DEFAULT_RANGE_STROKE_WIDTH);
		rangeListenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);

		// do not draw difference to bottom line for range selection
		selectionProvider.setBottomLineYOffset(0);
	}

	private int getColumnIndexAt(Point point) {

		return point.x / columnWidth;
	}

	/**
	 * set ranges that will be edited and listeners will be notified
	 * 
	 * @param ranges ranges
	 */
	public void setRanges(List<RangeXY> ranges) {
		this.ranges = ranges;
		revalidate();
		repaint();
		// Listeners run after the field is set, so getSelectedRanges returns the new list inside
		// the event.
		fireRangeSelectorChanged();
	}

	@Override
	public void updateModel(List<X> xCategories, List<Y> yCategories, MatrixDataAccessor<X, Y, T> dataAccessor) {
		// Keeps the current ranges when the model is replaced.
		updateModel(xCategories, yCategories, dataAccessor, ranges);
	}

	/**
	 * update model of heat map plot, keep selected ranges
	 * 
	 * @param xCategories x categories
	 * @param yCategories y categories
	 * @param dataAccessor accessor for data matrix
	 * @param ranges selected ranges
	 */
	public void updateModel(List<X> xCategories, List<Y> yCategories, MatrixDataAccessor<X, Y, T> dataAccessor,
			List<RangeXY> ranges) {

		// Ranges are stored before super.updateModel so the revalidate and repaint it issues
		// already use them. Unlike setRanges, no range event is fired here.
		this.ranges = ranges;
		super.updateModel(xCategories, yCategories, dataAccessor);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Ranges are drawn over the heat map only when both category lists are non-empty.
		if (hasContent()) {
			paintRange(g);
		}
	}

	private void paintRange(Graphics g) {
		if (ranges != null) {
			for (RangeXY rangeXY : ranges) {
				IntRange xRange = rangeXY.getRangeX();
				IntRange yRange = rangeXY.getRangeY();
				if (xRange != null && yRange != null) {
					// Convert cell indices to pixels, both ends inclusive. Columns 2..4 at width
					// 16 give x = 32 and width = 48.
					int x = xRange.getMin() * columnWidth;
					int y = yRange.getMin() * rowHeight;
					int width = (xRange.getMax() - xRange.getMin() + 1) * columnWidth;
					int height = (yRange.getMax() - yRange.getMin() + 1) * rowHeight;

					Graphics2D g2 = (Graphics2D) g;
					// Color and stroke are restored after each rectangle so later painting is not
					// affected.
					Color color = g2.getColor();
					Stroke stroke = g2.getStroke();

					// With the default stroke width of 2 the offset is 1, so a range at x = 32,
					// width 48 is drawn at x = 33, width 47. This moves the wider line toward the
					// inside of the range's cells.
					int rangeStrokeOffset = (int) (rangeStroke.getLineWidth() - 1);
					x += rangeStrokeOffset;
					y += rangeStrokeOffset;
					width -= rangeStrokeOffset;
					height -= rangeStrokeOffset;

					g2.setColor(rangeColor);
					g2.setStroke(rangeStroke);
					g2.drawRect(x, y, width, height);
					g2.setColor(color);
					g2.setStroke(stroke);

				}
			}
		}
	}

	/**
	 * get selected ranges
	 * 
	 * @return selected ranges
	 */
	public List<RangeXY> getSelectedRanges() {
		return ranges;
	}

	/**
	 * add listener for range selection changes
	 * 
	 * @param listener listener
	 */
	public void addRangeSelectorListener(SelectorListener<List<RangeXY>> listener) {
		rangeListenerManager.addListener(listener);
	}

	/**
	 * fire range selection changed event
	 */
	protected void fireRangeSelectorChanged() {
		rangeListenerManager.fireEvent(source -> new SelectorEvent<>(source, getSelectedRanges()));
	}
}
