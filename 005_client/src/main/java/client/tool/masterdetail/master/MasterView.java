/*
 * Base class for the master panel of a master-detail tool. It hands selection, displayed rows,
 * visibility and collapse state to the ControllerProvider given at construction, so a list, table
 * or tree can back the same view. Search change events go to the view's own SearchManager. Data
 * export uses the elements the controller currently displays.
 */
package client.tool.masterdetail.master;

import client.chart.controller.ControllerEvent;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.model.ChipCount;
import client.tool.ViewName;
import client.tool.masterdetail.MasterDetailTool;
import client.tool.metaprofile.MetaProfileView;

import domain.category.ProfileElement;
import domain.category.tree.Node;

import java.util.List;
import java.util.Set;

import util.math.statistics.Statistics;

public abstract class MasterView<A extends MasterDetailTool<X, Y, ? super T, C>, X, Y extends Node<Y> & ProfileElement, T extends Statistics, C extends ChipCount>
		extends MetaProfileView<A, X, Y, T, C> {

	/**
	 * The provider decides which controller, list, table or tree, holds the rows and the
	 * selection.
	 */
	protected ControllerProvider<Y> controllerProvider;

	protected SearchManager searchManager;

	public MasterView(A tool, ControllerProvider<Y> controllerProvider) {
		super(tool, new ViewName("Master"));
		this.controllerProvider = controllerProvider;
		this.searchManager = new SearchManager();
	}

	@Override
	public final List<Y> getSelected() {
		// This raw cast returns the controller's selection as List<Y> without checking element
		// types.
		return (List) controllerProvider.getController().getSelected();
	}

	@Override
	public final void setSelected(List<Y> selected) {
		controllerProvider.getController().setSelected(selected);
		controllerChanged(new ControllerEvent(this));
		fireSelectorChanged((List) controllerProvider.getController().getSelected());
	}

	public List<Y> getDisplayedElements() {
		return controllerProvider.getController().getDisplayedElements();
	}

	public void ensureIsVisible(Y profileElement) {
		controllerProvider.getController().ensureIsVisible(profileElement);
	}

	public Set<Y> getCollapsedElements() {
		return controllerProvider.getCollapsedElements();
	}

	public void setCollapsedElements(Set<Y> collapsedElements) {
		controllerProvider.setCollapsedElements(collapsedElements);
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}

	@Override
	protected List<Y> getDataExportProfileElements() {
		// Only the rows the controller currently displays are exported.
		return controllerProvider.getController().getDisplayedElements();
	}
	

}
