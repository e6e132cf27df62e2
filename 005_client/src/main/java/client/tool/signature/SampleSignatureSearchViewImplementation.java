/*
 * Sets up the sample-profile variant of the signature search view. The constructor gives the
 * superclass the SAMPLE profile, an expression-potential key, a similarity export provider and a
 * sample data provider. The overridden factory methods then supply the signature component, the
 * chip list controller, the heat-map plot and the similarity decorator. createController builds
 * the chip formatter that update later reconfigures, so update needs createController to have run
 * first, since nothing else sets that field.
 */
package client.tool.signature;

import client.chart.controller.ListController;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.chipcount.ValuedAbsoluteChipCountYDecorator;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.plot.twocategory.tooltip.SignalToolTipRenderer;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.formatter.ExperimentChipFormatter;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.renderer.heatmap.HeatMapAbsoluteFloatRenderer;
import client.renderer.heatmap.HeatMapSignalRenderer;
import client.signature.SampleSignatureDataProvider;
import client.tool.signature.export.SimilaritySignalExportProvider;
import client.tool.signature.visualization.AbsoluteSignatureToolTipRenderer;
import client.tool.signature.visualization.SignatureComponent;
import client.tool.signature.visualization.SimilarityFormatter;

import domain.category.Profile;
import domain.experiment.Chip;

/**
 * Implementation for {@linkplain SignatureSearchView}.
 * 
 */
public class SampleSignatureSearchViewImplementation
		extends SignatureSearchViewImplementation<Chip, Float, AbsoluteChipCount> {

	/**
	 * The heat-map plot and its tooltip renderer both take this one flag, so cell colours and
	 * tooltip values read signals on the same scale.
	 */
	private static final boolean LOG_SCALE = true;

	/**
	 * Set only in createController and read in update, so it stays null until the controller has
	 * been built.
	 */
	private ExperimentChipFormatter chipFormatter;

	public SampleSignatureSearchViewImplementation(SignatureSearchTool tool) {
		super(tool, Profile.SAMPLE, "EXPRESSION_POTENTIAL", new SimilaritySignalExportProvider(
				tool.getDataService(), tool.getPreferences()), new SampleSignatureDataProvider());
	}

	@Override
	protected SignatureComponent createSignatureComponent() {
		// The signature column gets its own tooltip and value renderers, which are separate from
		// the plot's renderers in createPlot.
		SignatureComponent signatureComponent = new SignatureComponent(tool.getDataService(), tool.getPreferences());
		signatureComponent.setDataToolTipRenderer(new AbsoluteSignatureToolTipRenderer(tool.getDataService(),
				tool.getPreferences()));
		signatureComponent.setDataValueRenderer(new HeatMapAbsoluteFloatRenderer<>(true));
		return signatureComponent;
	}

	@Override
	protected ListController<Chip> createController() {
		// Kept in a field rather than a local so that update can switch the original sample ID
		// display on this same instance, which the list cell renderer also uses.
		chipFormatter = new ExperimentChipFormatter(tool.getDataService());
		ListController<Chip> samplesListSelector = new ListController<Chip>();
		samplesListSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<Chip>(chipFormatter));
		return samplesListSelector;
	}

	@Override
	protected HeatMapPlot<MeasureItem, Chip, Float> createPlot() {
		HeatMapPlot<MeasureItem, Chip, Float> samplesPlot = new HeatMapPlot<MeasureItem, Chip, Float>(LOG_SCALE);
		samplesPlot.setDataValueRenderer(new HeatMapSignalRenderer(true));
		samplesPlot.setDataToolTipRenderer(new SignalToolTipRenderer(LOG_SCALE, tool.getDataService(),
				tool.getPreferences()));
		return samplesPlot;
	}

	@Override
	protected ChipCountYDecorator<ValuedChipCount<AbsoluteChipCount>> createDecorator() {
		// absolute
		ValuedAbsoluteChipCountYDecorator decorator = new ValuedAbsoluteChipCountYDecorator("similarity",
				true, true);
		// Decorator values are formatted with SimilarityFormatter, so the "similarity" values of
		// the chip counts are rendered by that formatter.
		decorator.setValueFormatter(new SimilarityFormatter());
		return decorator;
	}

	@Override
	protected void update() {
		// The annotation-column preference is applied before delegating to the superclass update,
		// so any redraw that update triggers already uses the current setting.
		chipFormatter.setShowOriginalSampleID(tool.getPreferences().isVisibleAnnotationColumn(
				OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID));
		super.update();
	}
}
