/*
 * Base for tools that show content without data of their own. Their toolbar exists but is hidden,
 * and they report no profile and no results. Data updates do nothing, and they are always shown
 * with content for any selection. Chip and genel selection changes go through filters built from
 * the constant false.
 */
package client.tool.overview;

import client.base.Genevestigator;
import client.event.SelectionEvent;
import client.event.filter.BooleanEventFilter;
import client.event.filter.EventFilter;
import client.tool.Tool;
import client.tool.ToolProperties;
import client.toolbar.GVToolBar;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;

public abstract class PseudoTool extends Tool {

	private static final long serialVersionUID = 1L;

    public PseudoTool(String name, ToolProperties properties, Genevestigator genevestigator) {
        super(name, properties, genevestigator);
    }

	@Override
	protected GVToolBar createToolBar() {
        GVToolBar toolBar = new GVToolBar(this, getHelpAction());
        // Created so the help action is available, but never displayed.
        toolBar.setVisible(false);
        return toolBar;
	}
	
	@Override
	public Profile getCurrentProfile() {
		// Pseudo tools have no profile, so callers get null.
		return null;
	}
	
	@Override
	protected void updateData() {}
	
	/**
	 * reset, run and done are final no-ops, so subclasses cannot add work to the tool's run cycle;
	 * updateData may still be overridden.
	 */
	@Override
    protected final void doReset() {}
	
	@Override
    public final void run() {}

	@Override
	public final void done() {}

	@Override
	public boolean hasResults() {
		return false;
	}
	
	@Override
	public boolean isDisplayedForCurrentSelection() {
		return true;
	}
	
	@Override
	public boolean hasContentForCurrentSelection() {
		return true;
	}
	
	@Override
	protected EventFilter<SelectionEvent<Chip>> getChipSelectionChangeEventFilter() {
		// A constant BooleanEventFilter(false), so the filter's answer does not depend on the
		// selection event.
		return new BooleanEventFilter<SelectionEvent<Chip>>(false);
	}
	
	@Override
	protected EventFilter<SelectionEvent<Genel>> getGenelSelectionChangeEventFilter() {
		return new BooleanEventFilter<SelectionEvent<Genel>>(false);
	}
	
}
