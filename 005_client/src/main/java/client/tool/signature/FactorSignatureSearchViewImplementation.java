/*
 * Configures the signature search view for factor profiles with absolute statistics; the caller
 * picks the profile. The create methods build the signature component, a factor list controller,
 * the heat-map plot and the similarity decorator, all on a log scale. The formatter and the
 * tooltip renderer are kept in fields because update feeds them fresh data. update therefore needs
 * createController and createPlot to have run first.
 */
package client.tool.signature;

import client.chart.controller.ListController;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.chipcount.ValuedAbsoluteChipCountYDecorator;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.plot.twocategory.tooltip.FactorStatisticsToolTipRenderer;
import client.formatter.FactorFormatter;
import client.formatter.FactorUtils;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.selection.ChipSelection;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.renderer.heatmap.HeatMapAbsoluteFloatRenderer;
import client.renderer.heatmap.HeatMapAbsoluteStatisticsRenderer;
import client.signature.AbsoluteStatisticsSignatureDataProvider;
import client.tool.signature.export.SimilarityAbsoluteStatisticsExportProvider;
import client.tool.signature.visualization.AbsoluteSignatureToolTipRenderer;
import client.tool.signature.visualization.SignatureComponent;
import client.tool.signature.visualization.SimilarityFormatter;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

public class FactorSignatureSearchViewImplementation extends SignatureSearchViewImplementation<Factor, AbsoluteStatistics, AbsoluteChipCount> {


	private static final boolean LOG_SCALE = true;
	private FactorFormatter factorFormatter;
	private FactorStatisticsToolTipRenderer factorStatisticsToolTipRenderer;

	public FactorSignatureSearchViewImplementation(SignatureSearchTool tool, Profile profile) {
		// The caller's profile goes both to the superclass and to the export provider, so one
		// class serves several factor profiles.
		super(tool, profile, "EXPRESSION_POTENTIAL",
			new SimilarityAbsoluteStatisticsExportProvider(profile, tool.getDataService(), tool.getPreferences()),
			new AbsoluteStatisticsSignatureDataProvider());
	}

	@Override
	protected SignatureComponent createSignatureComponent() {
		SignatureComponent signatureComponent = new SignatureComponent(tool.getDataService(), tool.getPreferences());
		signatureComponent.setDataToolTipRenderer(new AbsoluteSignatureToolTipRenderer(tool.getDataService(),
				tool.getPreferences()));
		signatureComponent.setDataValueRenderer(new HeatMapAbsoluteFloatRenderer<>(LOG_SCALE));
		return signatureComponent;
	}

	@Override
	protected ListController<Factor> createController() {
		
		Map<String, String> baseLinks = tool.getDataService().getBaselinkByName();

		ListController<Factor> listController = new ListController<Factor>();
		// Kept in a field so update can hand it the current set of duplicate factors.
		factorFormatter = new FactorFormatter(true, baseLinks);
		listController.setListCellRenderer(new DefaultFormatterListCellRenderer<Factor>(factorFormatter));
		return listController;
	}

	@Override
	protected HeatMapPlot<MeasureItem, Factor, AbsoluteStatistics> createPlot() {
		// Kept in a field; update supplies its chip counts and selected chips per factor on each
		// call.
		factorStatisticsToolTipRenderer = new FactorStatisticsToolTipRenderer(tool.getDataService(), tool.getPreferences(), true, false);
		HeatMapPlot<MeasureItem, Factor, AbsoluteStatistics> plot = new HeatMapPlot<MeasureItem, Factor, AbsoluteStatistics>(LOG_SCALE);
		plot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<>(LOG_SCALE));
		plot.setDataToolTipRenderer(factorStatisticsToolTipRenderer);
		return plot;
	}

	@Override
	protected ChipCountYDecorator<ValuedChipCount<AbsoluteChipCount>> createDecorator() {
		ValuedAbsoluteChipCountYDecorator decorator = new ValuedAbsoluteChipCountYDecorator("similarity", LOG_SCALE);
		decorator.setValueFormatter(new SimilarityFormatter());
		return decorator;
	}
	
	@Override
	protected void update() {
		// Chip counts and selected chips per factor are derived from the current profile and chip
		// selection. The duplicates among the profile elements are computed for the formatter. All
		// of this happens before super.update, so these helpers hold data for the current
		// selection when the superclass runs.
		AbsoluteProfileDataProvider profileDataProvider = tool.getAbsoluteProfileDataProvider();
		ChipSelection chipSelection = tool.getChipSelection();
		Map<Factor, AbsoluteChipCount> chipCountByElement = profileDataProvider.getChipCountsByListElement(getProfile(), chipSelection);
		Map<Factor, Set<Chip>> selectedChipsByElement = profileDataProvider.getSelectedChipsByElement(getProfile(), chipSelection);
		factorStatisticsToolTipRenderer.setChipCountByProfileElement(chipCountByElement);
		factorStatisticsToolTipRenderer.setSelectedChipsByProfileElement(selectedChipsByElement);

		List<Factor> elements = getToolImplementation().getProfileElements();
		// FactorUtils decides which of the current profile elements count as duplicates, and the
		// result is recomputed on every update.
		Set<Factor> duplicates = FactorUtils.getDuplicates(elements);
		factorFormatter.setDuplicates(duplicates);
		
		super.update();
	}

}
