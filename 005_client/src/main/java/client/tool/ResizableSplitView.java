package client.tool;

import client.component.ResizableSplitPanel;

import javax.swing.JComponent;

/**
 * A resizable split of two {@link View}s. For a split with adjustable-divider sizes see {@link SplitView}.
 * 
 * @param <T>
 *            the type of tool to which this view belongs
 */
public abstract class ResizableSplitView<T extends Tool> extends SplitView<T, ResizableSplitPanel> {

	public ResizableSplitView(boolean splitVertical, T tool, ViewName name, boolean showSideView) {
		super(splitVertical, tool, name, showSideView);
	}

	@Override
	protected ResizableSplitPanel createSplitPanel(boolean splitVertical, JComponent mainComponent, JComponent sideComponent,
		boolean showSideView) {
		// Only supplies the panel type. SplitView calls this after both child components are built
		// and handles all delegation to the child views.
		return new ResizableSplitPanel(splitVertical, mainComponent, sideComponent, showSideView);
	}

}
