/*
 * List renderer that delegates drawing to a FormatterListCellRenderer, then highlights pattern
 * matches in the returned component within the space the cell can use. The no-argument constructor
 * uses a DefaultFormatterListCellRenderer.
 */
package client.component.search;

import client.component.GVList;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.renderer.formatter.FormatterListCellRenderer;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class HighlightListCellRenderer<T> extends AbstractCellHighlighter implements
		ListCellRenderer<T> {

	private FormatterListCellRenderer<T> renderer;

	private boolean rotated;


	public HighlightListCellRenderer() {
		renderer = new DefaultFormatterListCellRenderer<T>();
	}

	public HighlightListCellRenderer(FormatterListCellRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public FormatterListCellRenderer<T> getRenderer() {
		return renderer;
	}

	public void setRenderer(FormatterListCellRenderer<T> renderer) {
		this.renderer = renderer;
	}


	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index,
			boolean isSelected, boolean cellHasFocus) {

		Component rendererComponent = renderer.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);

		// A fixed cell size takes precedence over the component's preferred size; -1 is JList's
		// value for no fixed size. The width is then capped by a GVList's fixed width, so a
		// preferred width of 240 with a fixed width of 180 gives 180.
		int width = list.getFixedCellWidth() != -1 ? list.getFixedCellWidth() : rendererComponent
				.getPreferredSize().width;

		width = getRestrictedWidth(list, width);

		int height = list.getFixedCellHeight() != -1 ? list.getFixedCellHeight() : rendererComponent
				.getPreferredSize().height;

		// For a rotated list the width and height are passed swapped, so clipping is measured
		// along the other axis.
		if (rotated) {
			highlightMatches(rendererComponent, isSelected, height, width);
		} else {
			highlightMatches(rendererComponent, isSelected, width, height);
		}

		return rendererComponent;
	}

	public void setRotated(boolean rotated) {
		this.rotated = rotated;
	}

	private int getRestrictedWidth(JList<? extends T> list, int width) {
		int restrictedWidth = width;

		if (list instanceof GVList<?>) {
			GVList<?> gvList = (GVList<?>) list;
			if (gvList.isFixedWidthSet()) {
				restrictedWidth = Math.min(width, gvList.getFixedWidth());
			}
		}
		return restrictedWidth;
	}
}
