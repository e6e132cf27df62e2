package client.tool.metaprofile.perturbations;

import client.base.Genevestigator;
import client.chart.controller.ControllerListener;
import client.model.measureitem.MeasureItem;
import client.tool.ViewName;
import client.tool.masterdetail.MasterDetailView;
import client.tool.masterdetail.master.ControllerProvider;

import domain.category.tree.ComparisonNode;

import java.util.Iterator;
import java.util.List;

import util.math.statistics.ComparisonStatistics;

/**
 * Super view class for perturbation meta profiles in master-detail layout.
 * 
 */
public abstract class MetaProfilePerturbationsMasterDetailView extends
		MasterDetailView<MetaProfilePerturbationsTool, MeasureItem, ComparisonNode, ComparisonStatistics> {

	public MetaProfilePerturbationsMasterDetailView(
			MetaProfilePerturbationsTool tool,
			Genevestigator genevestigator,
			ViewName name,
			ControllerProvider<ComparisonNode> controllerProvider,
			boolean isSorted
	) {
		super(tool, genevestigator, name, controllerProvider, isSorted);
	}

	@Override
	protected ComparisonNode getFirstSelectedProfileElement(
			List<ComparisonNode> selected
	) {
		// Only return a category if it is a perturbation and not a control
		ComparisonNode comparisonNode = null;
		// Selection order decides which node wins. An empty list, or a list of only groups,
		// returns null.
		for (Iterator<ComparisonNode> it = selected.iterator(); it.hasNext();) {
			comparisonNode = it.next();
			if (comparisonNode.getComparison() != null) {
				return comparisonNode;
			}
		}
		return null;
	}

	// Forward graph controller listeners to the master view
	public void addControllerListener(
			ControllerListener listener
	) {
		((MetaProfilePerturbationsMasterView)masterView).addControllerListener(listener);
	}

}
