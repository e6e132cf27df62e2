/*
 * Paints one row of stacked coloured segments per x group, one segment per y group, with widths
 * following a matrix of x–y counts. updateModel computes pixel widths, folds segments narrower
 * than MIN_BAR_WIDTH into an extra SmallAnnotationGroup column appended to the y groups, and hands
 * the rewritten groups and counts to the renderer, tooltip, selection provider and base class.
 * Selection state and its painting are delegated to a ColoredBarSelectionProvider, and
 * getSelectedChips expands a selected small cell back to the groups it absorbed. Rows share one
 * scale set by the largest row total or, with showProportion, each fills the full width.
 */
package client.chart.plot.twocategory;

import client.chart.selector.SelectorListener;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.dsl.DataService;
import client.tool.proportion.ProportionBarRenderer;
import client.tool.proportion.ProportionToolTipRenderer;
import client.tool.proportion.SmallAnnotationGroup;

import constant.Technology;

import domain.experiment.Chip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;

import util.MapUtils;
import util.SetUtils;
import util.lang.Pair;

public class ColoredBarPlot extends TwoCategoryPlot<AnnotationGroup, AnnotationGroup, Integer> {
	
	private static final long serialVersionUID = 1L;

	private static final int PLOT_WIDTH = 600;
	private static final int MIN_BAR_WIDTH = 5;
	
	private final boolean showProportion;
	private final ProportionBarRenderer barRenderer;
	private final ProportionToolTipRenderer toolTipRenderer;
	protected IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> barWidths;
	private Map<AnnotationGroup, List<AnnotationGroup>> smallGroupsYByGroupX;
	/**
	 * Starts at 1 and is clamped to at least 1 in updateModel, so the constant scale PLOT_WIDTH /
	 * xSumMax never divides by zero.
	 */
	private int xSumMax = 1;
	private ColoredBarSelectionProvider selectionProvider;
	
	public ColoredBarPlot(DataService dataService, boolean showProportion) {
		super(false);
		this.showProportion = showProportion;
		barRenderer = new ProportionBarRenderer();
		toolTipRenderer = new ProportionToolTipRenderer(dataService);
		setDataValueRenderer(barRenderer);
		setDataToolTipRenderer(toolTipRenderer);
		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		selectionProvider = new ColoredBarSelectionProvider(this);
	}
	
	public void updateModel(List<AnnotationGroup> annotationGroupsX, List<AnnotationGroup> annotationGroupsY, Technology technology, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor, Map<AnnotationGroup, Color> colorByYCategory) {
		// xSumMax must be set before computeBarWidths, which derives its constant scale from it.
		// The returned y groups include the extra small column, and the small cells hold summed
		// counts, so every later step uses this rewritten pair.
		xSumMax = Math.max(1, computeXSumMax(annotationGroupsX, dataAccessor));
		Pair<List<AnnotationGroup>, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>> result = computeBarWidths(annotationGroupsX, annotationGroupsY, dataAccessor);
		annotationGroupsY = result.getFirst();
		dataAccessor = result.getSecond();
		barRenderer.setColorByYCategory(colorByYCategory);
		toolTipRenderer.setDataAccessor(technology, dataAccessor);
		selectionProvider.updateModel(annotationGroupsX, annotationGroupsY);
		super.updateModel(annotationGroupsX, annotationGroupsY, dataAccessor);
	}
	
	public void reorderGroupsX(List<AnnotationGroup> annotationGroupsX) {
		selectionProvider.reorderX(annotationGroupsX);
		// Keeps the current y groups and accessor, which already include the small column. Widths
		// need no recomputing because barWidths is keyed by group, not by position.
		super.updateModel(annotationGroupsX, yCategories, dataAccessor);
	}

	public boolean isShowProportion() {
		return showProportion;
	}
	
	public int getXSumMax() {
		return xSumMax;
	}

	public Map<AnnotationGroup, List<AnnotationGroup>> getSmallGroupsYByGroupX() {
		return smallGroupsYByGroupX;
	}
	
	public void setSelectedX(List<AnnotationGroup> groupsX) {
		selectionProvider.setSelectedX(groupsX);
	}
	
	public void setSelectedY(List<AnnotationGroup> groupsY) {
		selectionProvider.setSelectedY(groupsY);
	}
	
	public void setSelectedXY(List<Pair<AnnotationGroup, AnnotationGroup>> groupsXY) {
		selectionProvider.setSelectedXY(groupsXY, false);
	}
	
	public void addXYSelectorListener(SelectorListener<List<Pair<AnnotationGroup, AnnotationGroup>>> listener) {
		selectionProvider.addXYSelectorListener(listener);
	}
	
	@Override
	public void clearSelection() {
		selectionProvider.clearSelection();
	}
	
	public List<Pair<AnnotationGroup, AnnotationGroup>> getSelectedXY() {
		return selectionProvider.getSelectedXY();
	}
	
	@Override
	public boolean isEventFiringEnabled() {
		return selectionProvider.isEventFiringEnabled();
	}
	
	@Override
	public void setEventFiringEnabled(boolean eventFiringEnabled) {
		selectionProvider.setEventFiringEnabled(eventFiringEnabled);
	}
	
	public List<Chip> getSelectedChips() {
		List<Pair<AnnotationGroup, AnnotationGroup>> selectedGroupsXY = getSelectedXY();
		Set<Chip> chips = new HashSet<Chip>();
		for (Pair<AnnotationGroup, AnnotationGroup> groupXY: selectedGroupsXY) {
			AnnotationGroup groupX = groupXY.getFirst();
			AnnotationGroup groupY = groupXY.getSecond();
			Set<Chip> chipsX = groupX.getChips();
			Set<Chip> chipsY = null;
			// A selected small cell stands for all y groups folded into it for that x group, so
			// its chips are the union of theirs; with none recorded the set stays empty and the
			// intersection adds nothing.
			if (groupY instanceof SmallAnnotationGroup) {
				chipsY = new HashSet<Chip>();
				List<AnnotationGroup> groupsY = smallGroupsYByGroupX.get(groupX);
				if (groupsY != null) {
					for (AnnotationGroup smallGroupY: groupsY) {
						chipsY.addAll(smallGroupY.getChips());
					}
				}
			} else {
				chipsY = groupY.getChips();
			}
			// Only chips in both the x group and the y side count, and the set merges chips
			// reached through several selected cells.
			chips.addAll(SetUtils.intersection(chipsX, chipsY));
		}
		return new ArrayList<Chip>(chips);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (hasContent()) {
			paintBars(g);
			paintSelection(g);
			noContentPanel.paintNoContent(false);
		} else {
			noContentPanel.paintNoContent(true);
		}
	}
	
	private void paintBars(Graphics g) {
		Insets insets = getInsets();
		Rectangle clip = g.getClipBounds();
		// Paints only rows overlapping the clip; with rowHeight 20, clip y 45 and height 50, rows
		// 2 to 4 are painted (endRow 95/20 + 1 = 5, capped at the row count).
		int startRow = clip.y / rowHeight;
		int endRow = Math.min((clip.y + clip.height) / rowHeight + 1, xCategories.size());
		Rectangle rectangle = new Rectangle();
		// Each bar leaves one pixel free above and below within its row.
		rectangle.height = rowHeight - 2;
		int y = startRow * rowHeight + insets.top + 1;
		for (int row = startRow; row < endRow; row++) {
			AnnotationGroup groupX = xCategories.get(row);
			rectangle.x = insets.left;
			rectangle.y = y;
			rectangle.width = 0;
			for (AnnotationGroup groupY: yCategories) {
				// Segments are laid left to right, each starting where the previous one ended;
				// zero-width segments, including folded ones, move nothing and are not painted.
				rectangle.x += rectangle.width;
				//rendering is restricted to the precomputed bar width
				int width = barWidths.get(groupX, groupY);
				rectangle.width = width;
				if (width != 0) {
					int count = dataAccessor.get(groupX, groupY);
					dataValueRenderer.paint((Graphics2D) g, rectangle, null, groupX, groupY, count);
				}
			}
			y += rowHeight;
		}
	}
	
	@Override
	protected void paintSelection(Graphics g) {
		selectionProvider.paintSelection(g);
	}
	
	private Pair<List<AnnotationGroup>, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>> computeBarWidths(List<AnnotationGroup> groupsX, List<AnnotationGroup> groupsY, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor) {
		//add small group for rendering
		AnnotationGroup smallGroup = new SmallAnnotationGroup(groupsY.get(0).getHeaders().get(0));
		List<AnnotationGroup> newGroupsY = new ArrayList<AnnotationGroup>(groupsY);
		newGroupsY.add(smallGroup);
		
		//create modified data accessor in which the "small" groups are accumulated into the small group
		IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> newDataAccessor = new IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>(groupsX, newGroupsY);
		
		//compute bar widths
		barWidths = new IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>(groupsX, newGroupsY);
		smallGroupsYByGroupX = new HashMap<AnnotationGroup, List<AnnotationGroup>>(groupsX.size());
		final float constantScale = (float) PLOT_WIDTH / xSumMax;
		for (AnnotationGroup groupX: groupsX) {
			// With showProportion each row fills PLOT_WIDTH by its own total; otherwise all rows
			// share the scale of the largest total and shorter rows end early. A row with total
			// zero gets an infinite scale but has no nonzero counts to use it.
			float scale = (showProportion ? ((float) PLOT_WIDTH) / dataAccessor.getXSum(groupX) : constantScale);
			int cumCount = 0;
			int lastPixels = 0;
			for (AnnotationGroup groupY: groupsY) {
				int count = dataAccessor.get(groupX, groupY);
				if (count != 0) {
					cumCount += count;
					// Each width is the difference of rounded cumulative positions, so rounding
					// errors do not build up; scale 2.5 with counts 3, 1, 4 gives positions 8, 10,
					// 20 and widths 8, 2, 10.
					int pixels = Math.round(scale * cumCount);
					int width = pixels - lastPixels;
					// A segment under MIN_BAR_WIDTH pixels is set to width 0, its width and count
					// are added to the small cell, and its y group is recorded under the x group
					// for selection; above, the width-2 segment adds 2 pixels and count 1.
					if (width < MIN_BAR_WIDTH) {
						MapUtils.addMultiMapValue(smallGroupsYByGroupX, groupX, groupY);
						//accumulate the width of small groups into the small group
						int smallGroupWidth = barWidths.get(groupX, smallGroup) + width;
						barWidths.set(groupX, smallGroup, smallGroupWidth);
						int smallGroupCount = newDataAccessor.get(groupX, smallGroup) + dataAccessor.get(groupX, groupY);
						newDataAccessor.set(groupX, smallGroup, smallGroupCount);
						width = 0;
					} else {
						newDataAccessor.set(groupX, groupY, dataAccessor.get(groupX, groupY));
					}
					barWidths.set(groupX, groupY, width);
					// lastPixels advances for folded segments too, so the next width is measured
					// from the folded segment's end and the row total is kept.
					lastPixels = pixels;
				}
			}
		}
		return new Pair<List<AnnotationGroup>, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>>(newGroupsY, newDataAccessor);
	}
	
	protected Pair<AnnotationGroup, AnnotationGroup> getGroupXYAt(Point point) {
		// The row comes from dividing y by rowHeight; the loop then sums segment widths until x
		// falls inside one. Zero-width segments are skipped so folded groups are never hit, an x
		// exactly on an edge belongs to the left segment, and a point past the last segment
		// returns null.
		int displayRow = point.y / rowHeight;
		if (displayRow < xCategories.size()) {
			AnnotationGroup groupX = xCategories.get(displayRow);
			int cumWidth = 0;
			for (AnnotationGroup groupY: yCategories) {
				Integer width = barWidths.get(groupX, groupY);
				cumWidth += width;
				if (width > 0) {
					if (point.x <= cumWidth) {
						return new Pair<AnnotationGroup, AnnotationGroup>(groupX, groupY);
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		if (toolTipRenderer != null && yCategories != null) {
			Point point = event.getPoint();
			Pair<AnnotationGroup, AnnotationGroup> groupXY = getGroupXYAt(point);
			if (groupXY != null) {
				AnnotationGroup groupX = groupXY.getFirst();
				AnnotationGroup groupY = groupXY.getSecond();
				// This reads the rewritten accessor, so hovering the small column shows the summed
				// count.
				Integer count = dataAccessor.get(groupX, groupY);
				if (count != null) {
					return toolTipRenderer.getToolTipText(groupX, groupY, count);
				}
			}
		}
		return super.getToolTipText(event);
	}

	@Override
	public Dimension getPreferredSize() {
		int height = 0;
		Insets insets = getInsets();
		if (hasContent()) {
			// Height covers every row plus insets, and the width is fixed at PLOT_WIDTH, the same
			// width the bar scale was computed for.
			height = xCategories.size() * rowHeight + insets.top + insets.bottom;
		} else if (noContentPanel.hasNoContentText()) {
			height = getNoContentPreferredSize().height;
		}
		return new Dimension(PLOT_WIDTH + insets.left + insets.right, height);
	}

	private static int computeXSumMax(List<AnnotationGroup> xCategories, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor) {
		// Returns 0 for an empty list or all-zero rows, which updateModel raises to 1.
		int result = 0;
		for (AnnotationGroup xCategory: xCategories) {
			int xSum = dataAccessor.getXSum(xCategory);
			if (xSum > result) {
				result = xSum;
			}
		}
		return result;
	}

}
