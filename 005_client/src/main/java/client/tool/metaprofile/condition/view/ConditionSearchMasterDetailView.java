/*
 * Shared base for condition-search master-detail views, typed by the kind of statistics shown. The
 * constructor passes the tool, controller provider and sort flag straight to MasterDetailView. The
 * master-detail pair then uses these helpers: one picks the first selected category that carries
 * chips, one reports whether the rows come from a tree-based controller provider, and one asks the
 * master view for its statistics class.
 */
package client.tool.metaprofile.condition.view;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroup;
import client.model.measureitem.MeasureItem;
import client.tool.ViewName;
import client.tool.masterdetail.MasterDetailView;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.TreeControllerProvider;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import java.util.List;

import util.math.statistics.AbsoluteStatistics;

public abstract class ConditionSearchMasterDetailView<T extends AbsoluteStatistics> 
extends MasterDetailView<ConditionSearchTool, MeasureItem, AnnotationGroupNode, T> {

	
	public ConditionSearchMasterDetailView(ConditionSearchTool tool,
			Genevestigator genevestigator, ViewName name,
			ControllerProvider<AnnotationGroupNode> controllerProvider, 
			boolean isSorted) {
		super(tool, genevestigator, name, controllerProvider, isSorted);
	}

	/**
	 * Goes through the selection in list order and returns the first node whose annotation group
	 * exists and holds at least one chip. It returns null when the list is empty or when no node
	 * qualifies.
	 */
	@Override
	protected AnnotationGroupNode getFirstSelectedProfileElement(List<AnnotationGroupNode> selected) {
	    for(AnnotationGroupNode node : selected) {
			AnnotationGroup annotationGroup = node.getAnnotationGroup();
			if(annotationGroup != null && annotationGroup.getChips().size() > 0) {
				return node;
			}
		}
		return null;
	}
	
	public boolean isTreeController() {
		return controllerProvider instanceof TreeControllerProvider;
	}

	/**
	 * This relies on masterView being a ConditionSearchMasterView of the same statistics type; the
	 * cast throws ClassCastException for any other master view.
	 */
	public Class<T> getStatisticsClass() {
		return ((ConditionSearchMasterView<T>) masterView).getStatisticsClass();
	}
	
}
