/*
 * Appends the statistics and experiment sections of an absolute statistics tool tip to a
 * ToolTipTextBuilder. addStatisticsInformation first writes sample counts from the chip count map.
 * It then writes mean, standard deviation, standard error and a 95% confidence interval through
 * one formatter chosen by logScale, and adds ANOVA and Levene p-values when enabled.
 * addExperimentInformation collects the distinct experiments behind the element's selected chips
 * and lists them as links sorted by number. Both maps arrive only through setters and are read
 * when a tool tip is rendered.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.formatter.FloatObjectFormatter;
import client.formatter.Log2SignalFormatter;
import client.formatter.PValueFormatter;
import client.formatter.SignalFormatter;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;
import client.util.TextUtils;

import constant.Technology;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.experiment.Experiment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.StatUtils;
import util.math.statistics.AbsoluteStatistics;

/**
 * Helper class for rendering meta data for profile points without an absolute statistics score, i.e.
 * only basic statistical data and experiment link information is displayed.
 * This is mainly intended for rendering tool tips for a 2-category plot.
 */
public class AbsoluteStatisticsToolTipRendererHelper<Y extends ProfileElement> extends ToolTipRendererHelper<Y, AbsoluteStatistics> {

	/**
	 * Starts false, so the ANOVA and Levene rows appear only after setShowHomogenityTests(true).
	 */
	private boolean showHomogenityTests;

	private Map<Y, Set<Chip>> selectedChipsByProfileElement;

	// P-Value formatters
	private PValueFormatter pValueFormatter;

	/**
	 * Read on every addStatisticsInformation call, so setLogScale changes the format of the next
	 * tool tip without rebuilding the helper.
	 */
	protected boolean logScale;

	// signal formatters
	protected SignalFormatter signalFormatter;

	protected Log2SignalFormatter log2SignalFormatter;

	private Map<Y, AbsoluteChipCount> chipCountByProfileElement;

	public AbsoluteStatisticsToolTipRendererHelper(DataService dataService, Preferences preferences, boolean logScale) {
		super(dataService, preferences);

		this.logScale = logScale;

		signalFormatter = new SignalFormatter();
		log2SignalFormatter = new Log2SignalFormatter();
		pValueFormatter = new PValueFormatter();
	}

	public void setLogScale(boolean logScale) {
		this.logScale = logScale;
	}

	public void setChipCountByProfileElement(Map<Y, AbsoluteChipCount> chipCountByProfileElement) {
		this.chipCountByProfileElement = chipCountByProfileElement;
	}

	public void setSelectedChipsByProfileElement(Map<Y, Set<Chip>> selectedChipsByProfileElement) {
		this.selectedChipsByProfileElement = selectedChipsByProfileElement;
	}

	public void setShowHomogenityTests(boolean showHomogenityTests) {
		this.showHomogenityTests = showHomogenityTests;
	}

	@Override
	public void addStatisticsInformation(ToolTipTextBuilder toolTipTextBuilder, MeasureItem measureItem, Y profileElement, AbsoluteStatistics statistics) {

		addCounts(toolTipTextBuilder, measureItem, profileElement);

		// All value rows below share this formatter, so mean, spread and interval bounds are
		// always shown on the same scale.
		FloatObjectFormatter formatter = logScale ? log2SignalFormatter : signalFormatter;

		toolTipTextBuilder.add("Mean Value", formatter.format(statistics.getMean()));
		toolTipTextBuilder.add("Standard Deviation", formatter.format(statistics.getStdDev()));
		toolTipTextBuilder.add("Standard Error", formatter.format(StatUtils.stdError(statistics.getStdDev(), statistics.getN())));
		String confInt = null;
		// A NaN half-width means no interval and is shown as N/A; otherwise a mean of 5.0 with
		// half-width 1.5 gives bounds 3.5 and 6.5 before formatting.
		if (!Float.isNaN(statistics.getConfIntHalfWidth())) {
			float lowerBound = statistics.getMean() - statistics.getConfIntHalfWidth();
			float upperBound = statistics.getMean() + statistics.getConfIntHalfWidth();
			confInt = "[" + formatter.format(lowerBound) + ", " + formatter.format(upperBound) + "]";
		} else {
			confInt = "N/A";
		}
		toolTipTextBuilder.add("Conf. Int. (95%)", confInt);

		if (showHomogenityTests) {
			toolTipTextBuilder.add("ANOVA", pValueFormatter.format(statistics.getPValueANOVA()));
			toolTipTextBuilder.add("Levene's Test", pValueFormatter.format(statistics.getPValueLevenesTest()));
		}
	}

	protected void addCounts(ToolTipTextBuilder toolTipTextBuilder, MeasureItem measureItem, Y profileElement) {

		// There is no null check here: the map must have been set and must hold an entry for this
		// element, or the getCount call throws a NullPointerException.
		AbsoluteChipCount chipCount = chipCountByProfileElement.get(profileElement);

		Technology technology = measureItem.getMeasure().getPlatform().getTechnology();

		String sampleUnits = TextUtils.getSampleUnit(technology, true);

		toolTipTextBuilder.add("# of " + sampleUnits, "" + chipCount.getCount());
		// The cell count row is added only for NGS_AGGR measures.
		if (Technology.NGS_AGGR.equals(technology)) {
			toolTipTextBuilder.add("# of Cells", "" + chipCount.getCellCount());
		}
	}

	@Override
	protected void addExperimentInformation(ToolTipTextBuilder toolTipTextBuilder, Y profileElement) {

		// Without selected chips the whole section, header included, is left out.
		if (selectedChipsByProfileElement == null)
			return;

		List<Experiment> experiments = getExperiments(profileElement, selectedChipsByProfileElement);

		toolTipTextBuilder.add("Experiment IDs / Link to Repository");
		// Sorting by number is needed because getExperiments builds its list from a HashSet, whose
		// order is unspecified.
		experiments.sort((e1, e2) -> e1.getNbr().compareTo(e2.getNbr()));

		// add experiment links
		for (Experiment experiment : experiments) {
			addExperimentLink(toolTipTextBuilder, null, experiment);
		}
	}

	protected List<Experiment> getExperiments(Y profileElement, Map<Y, Set<Chip>> selectedChipsByProfileElement) {
		// A set collapses chips from the same experiment, so two chips of one experiment yield a
		// single link.
		Set<Experiment> experiments = new HashSet<>();
		Set<Chip> chips = selectedChipsByProfileElement.get(profileElement);
		for (Chip chip : chips) {
			experiments.add(chip.getReplica().getExperiment());
		}
		return new ArrayList<>(experiments);
	}
}
