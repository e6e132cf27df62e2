/*
 * Paints alternating row backgrounds for a tree and gives selected elements a highlight colour.
 * Highlighted elements are turned into row indices through the controller's element-to-row map.
 * The indices are cached and rebuilt only when the highlight list changes or the tree expands or
 * collapses, because either event can move rows.
 */
package client.tool.twogenes.visualization;

import client.chart.controller.TreeController;
import client.component.zebralook.ZebraLookProvider;
import client.constant.ColorConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class TwoGenesZebraLookProvider<T> extends ZebraLookProvider {

	private TreeController<T> treeController;
	private List<T> highlighted = Collections.emptyList();
	/**
	 * Starts as true, so the first paint builds the row set even if setHighlighted was never
	 * called.
	 */
	private boolean dirtyRows = true;
	private Set<Integer> highlightedRows = Collections.emptySet();

	public TwoGenesZebraLookProvider(TreeController<T> treeController) {
		this.treeController = treeController;
		// Expanding or collapsing a node shifts row indices, so the cached highlighted rows are
		// marked stale.
		this.treeController.getTree().addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				dirtyRows = true;
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				dirtyRows = true;
			}

		});
	}

	@Override
	public void fillZebraColor(Graphics g, Color backgroundColor, Rectangle clip,
			int w, int x, int y, int rowHeight, int row) {
		// Rows outside the clip are neither painted nor used to trigger a rebuild of the row
		// cache.
		if (clip.intersects(x, y, w, rowHeight)) {
			computeHighlightedRows();
			if (highlightedRows.contains(row)) {
				g.setColor(ColorConstants.COLOR_DROP_LINE);
			} else if (row % 2 != 0) {
				g.setColor(super.getAlternateRowColor());
			} else {
				g.setColor(backgroundColor);
			}
			g.fillRect(x, y, w, rowHeight);
		}
	}

	/**
	 * Only marks the cache stale; the new rows take effect on the next paint.
	 */
	public void setHighlighted(List<T> highlighted) {
		this.highlighted = highlighted;
		this.dirtyRows = true;
	}

	/**
	 * Highlighted elements that have no entry in the controller's row map are skipped.
	 */
	private void computeHighlightedRows() {
		if (dirtyRows) {
			highlightedRows = new HashSet<>();
			Map<T, Integer> rowByElement = treeController.getRowByElement();
			for (T t : highlighted) {
				Integer row = rowByElement.get(t);
				if (row != null) {
					highlightedRows.add(row);
				}
			}
			dirtyRows = false;
		}
	}

}
