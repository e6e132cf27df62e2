/*
 * Wires the perturbations scatterplot master view to a scatterplot detail view. The master view
 * receives the tool, controller provider and sort flag unchanged. The detail view gets its data
 * from a RelativeDetailDataProvider, exports through a perturbation detail provider and formats
 * parts with a ComparisonPartFormatter. The no-content and help pages are given as resource paths.
 */
package client.tool.metaprofile.perturbations;

import client.base.Genevestigator;
import client.export.detail.PerturbationDetailExportProvider;
import client.model.measureitem.MeasureItem;
import client.tool.ViewName;
import client.tool.masterdetail.detail.DetailView;
import client.tool.masterdetail.detail.ScatterplotDetailView;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.MasterView;
import client.tool.metaprofile.perturbations.detail.ComparisonPartFormatter;
import client.tool.metaprofile.perturbations.detail.RelativeDetailDataProvider;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;

import util.math.statistics.ComparisonStatistics;

@SuppressWarnings("serial")
public class MetaProfilePerturbationsScatterplotView extends MetaProfilePerturbationsMasterDetailView {

	public MetaProfilePerturbationsScatterplotView(MetaProfilePerturbationsTool tool, Genevestigator genevestigator, ViewName name, ControllerProvider<ComparisonNode> controllerProvider, boolean isSorted) {
		super(tool,genevestigator,name,controllerProvider,isSorted);
	}

	@Override
	protected MasterView<MetaProfilePerturbationsTool,MeasureItem,ComparisonNode,ComparisonStatistics, ?> createMasterView() {
		return new MetaProfilePerturbationsScatterplotMasterView(tool,controllerProvider,isSorted);
	}

	@Override
	protected DetailView<MetaProfilePerturbationsTool,ComparisonNode,?> createDetailView() {
		RelativeDetailDataProvider dataProvider = new RelativeDetailDataProvider(tool);
		PerturbationDetailExportProvider exportProvider = new PerturbationDetailExportProvider(tool.getDataService(), tool.getPreferences());

		// The category description comes from the perturbation profile; the two paths are the
		// no-detail page and the help page.
		return new ScatterplotDetailView<>(
				tool, genevestigator,
				Profile.PERTURBATION.getCategoryDescription(),
				"/client/resource/nocontent/conditionsearch_perturbations_no_detail.html",
				"/helpdocs/conditionsearch_perturbations_detail.html",
				dataProvider,
				exportProvider,
				new ComparisonPartFormatter(),
				false);
	}

}
