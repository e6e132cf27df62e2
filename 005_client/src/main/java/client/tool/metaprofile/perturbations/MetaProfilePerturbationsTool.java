/*
 * A master-detail meta-profile tool fixed to the perturbation profile, built on a relative tree
 * data provider for that profile. It creates its own toolbar and four views: a scatterplot and a
 * heatmap, each in a list form and a tree form. Every view reports controller changes to a shared
 * listener that refreshes the toolbar. The tool also holds the comparison filter used by the
 * views. Tree and chip-map lookups are passed to the data provider, so their results follow the
 * current chip selection and provider state.
 */
package client.tool.metaprofile.perturbations;

import client.base.Genevestigator;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ControllerListener;
import client.chart.decorator.comparisonfilter.ComparisonFilter;
import client.constant.ToolConstants;
import client.data.provider.RelativeProfileTreeToolDataProvider;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.masterdetail.MasterDetailTool;
import client.tool.metaprofile.MetaProfileTool;
import client.tool.metaprofile.ViewNames;
import client.toolbar.MetaProfileToolBar;
import client.transfer.SignatureTransferable;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.ComparisonStatistics;

@ToolPermission("T_CS_PERT")
public class MetaProfilePerturbationsTool extends MasterDetailTool<MeasureItem, ComparisonNode, ComparisonStatistics, ComparisonChipCount>
		implements SignatureTransferable {

	private static final long serialVersionUID = 1L;

	private final RelativeProfileTreeToolDataProvider treeToolDataProvider;
	private ComparisonFilter comparisonFilter;

	public MetaProfilePerturbationsTool(Genevestigator genevestigator) {
		super(ToolConstants.METAPROFILE_PERTURBATIONS, genevestigator, new RelativeProfileTreeToolDataProvider(genevestigator, Profile.PERTURBATION));
		
		// Keeps a typed reference to the provider given to the superclass constructor, so tree and
		// chip lookups need no cast later; it assumes the inherited field holds that same
		// provider.
		treeToolDataProvider = (RelativeProfileTreeToolDataProvider) toolDataProvider;
		// Starts with a fresh filter so the getter never returns null unless a caller later sets
		// null.
		comparisonFilter = new ComparisonFilter();
	}

	@Override
	protected MetaProfileToolBar<MetaProfilePerturbationsTool> createMetaProfileToolBar() {
		return new MetaProfilePerturbationsToolBar(this, getHelpAction(), genevestigator);
	}

	@Override
	protected void createMetaProfileViews(List<View<? extends MetaProfileTool<?, ?, ?, ?>>> metaProfileViews) {
		List<MetaProfilePerturbationsMasterDetailView> perturbationViews = new ArrayList<>();
		// List-based views get a list controller provider and pass true as the last argument;
		// tree-based views get a tree controller provider and pass false.
		perturbationViews.add(new MetaProfilePerturbationsScatterplotView(this, genevestigator, ViewNames.SCATTERPLOT_LIST, new ComparisonNodeListControllerProvider(getDataService(), getPreferences()), true));
		perturbationViews.add(new MetaProfilePerturbationsScatterplotView(this, genevestigator, ViewNames.SCATTERPLOT_TREE, new ComparisonNodeTreeControllerProvider(getDataService(), getPreferences()), false));
		perturbationViews.add(new MetaProfilePerturbationsHeatmapView(this, genevestigator, ViewNames.HEATMAP_LIST, new ComparisonNodeListControllerProvider(getDataService(), getPreferences()), true));
		perturbationViews.add(new MetaProfilePerturbationsHeatmapView(this, genevestigator, ViewNames.HEATMAP_TREE, new ComparisonNodeTreeControllerProvider(getDataService(), getPreferences()), false));

		// One listener instance is shared by all four views, so any controller change in any view
		// triggers the same toolbar refresh.
		ControllerListener listener = new ControllerListener() {

			@Override
			public void controllerChanged(ControllerEvent e) {
				toolBar.update();
			}
		};
		for (MetaProfilePerturbationsMasterDetailView perturbationView : perturbationViews) {
			perturbationView.addControllerListener(listener);
		}
		// Views are added in a fixed order: scatterplot list, scatterplot tree, heatmap list,
		// heatmap tree.
		metaProfileViews.addAll(perturbationViews);
	}

	@Override
	public Profile getCurrentProfile() {
		return Profile.PERTURBATION;
	}

	@Override
	public String getTutorialVideoPath() {
		return "https://videos.example/support/video_perturbations/";
	}

	public void setComparisonFilter(ComparisonFilter comparisonFilter) {
		this.comparisonFilter = comparisonFilter;
		// Replacing the filter alone does nothing visible; this call signals the tool that its
		// settings changed.
		toolSettingsChanged(false);
	}

	public ComparisonFilter getComparisonFilter() {
		return comparisonFilter;
	}

	public TreeView<ComparisonNode> getTreeView() {
		// The tree is requested for the current chip selection, so two calls can return different
		// trees if the selection changed in between.
		return treeToolDataProvider.getTreeView(getChipSelection());
	}

	public Map<ComparisonNode, Set<Chip>> getTreatmentChipsByComparisonNode() {
		return treeToolDataProvider.getTreatmentChipsByElement();
	}

	public Map<ComparisonNode, Set<Chip>> getControlChipsByComparisonNode() {
		return treeToolDataProvider.getControlChipsByElement();
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		// Always returns an empty map.
		return Collections.emptyMap();
	}
}
