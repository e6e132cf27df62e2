/*
 * Builds the tooltip rows for a ComparisonNode. It adds caption rows naming the experiment and
 * control factors, count rows taken from a map handed in through setChipCountByComparisonNode,
 * four formatted comparison statistics, and the experiment information block. The technology and
 * experiment for the caption and experiment rows both come from the first replica in the
 * comparison's rs1 list. The technology for the count rows comes from the measure item's platform.
 * The chip count map must be set before addStatisticsInformation runs, because the count rows read
 * it directly. Renderers call these methods in the order measure, caption, statistics, experiment.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.formatter.PValueFormatter;
import client.formatter.RatioFormatter;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;
import client.util.TextUtils;

import constant.Technology;

import domain.category.tree.ComparisonNode;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Comparison;

import java.util.Map;

import util.math.statistics.ComparisonStatistics;

/**
 * Renderer helper, which supports rendering of {@link ComparisonNode}.
 */
public class ComparisonNodeToolTipRendererHelper extends
		ToolTipRendererHelper<ComparisonNode, ComparisonStatistics> {

	/**
	 * Appended to every count row so the treatment value always comes before the control value, as
	 * in "4/3 (experiment/control)".
	 */
	private static final String TREATMENT_CONTROL_SUFFIX = " (experiment/control)";
	/**
	 * Fixed at construction and passed to the inherited addExperimentInformation to choose the
	 * layout of the experiment rows.
	 */
	private boolean showExperimentInformationOnSingleLine;
	private RatioFormatter ratioFormatter;
	private PValueFormatter pValueFormatter;;

	/**
	 * Supplied by the setter and read by addCounts for each rendered node, so every node that gets
	 * a tooltip needs an entry here.
	 */
	private Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode;

	public ComparisonNodeToolTipRendererHelper(DataService dataService,
			Preferences preferences, boolean showExperimentInformationOnSingleLine) {
		super(dataService, preferences);
		this.showExperimentInformationOnSingleLine = showExperimentInformationOnSingleLine;
		this.ratioFormatter = new RatioFormatter();
		this.pValueFormatter = new PValueFormatter();
	}

	public void setChipCountByComparisonNode(
			Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode) {
		this.chipCountByComparisonNode = chipCountByComparisonNode;
	}

	@Override
	public void addProfileElementCaption(
			ToolTipTextBuilder toolTipTextBuilder,
			ComparisonNode comparisonNode) {
		// A node with no comparison gets no caption rows.
		Comparison comparison = comparisonNode.getComparison();
		if (comparison != null) {
			// The technology is read from the first rs1 replica, so that list must not be empty.
			// The rs2 factor is labelled Experiment and the rs1 factor is labelled Control.
			Replica replica = comparison.getRs1Replicas().get(0);
			Technology technology = replica.getExperiment().getPlatform()
					.getTechnology();
			String sampleUnits = TextUtils.getSampleUnit(technology, true);
			toolTipTextBuilder.add("Experiment " + sampleUnits,
					comparison.getRs2PrimaryFactor().getCaption());
			toolTipTextBuilder.add("Control " + sampleUnits, comparison
					.getRs1PrimaryFactor().getCaption());
		}
	}

	@Override
	protected void addStatisticsInformation(
			ToolTipTextBuilder toolTipTextBuilder, MeasureItem measureItem,
			ComparisonNode comparisonNode, ComparisonStatistics statistics) {
		// Count rows come first, then the statistics in a fixed order. The log2-ratio, fold-change
		// and pi-score rows share the ratio formatter, while the p-value row uses its own
		// formatter.
		addCounts(toolTipTextBuilder, measureItem, comparisonNode);
		toolTipTextBuilder.add("Log2-ratio",
				ratioFormatter.format(statistics.getLogRatio()));
		toolTipTextBuilder.add("Fold-Change",
				ratioFormatter.format(statistics.getFoldChange()));
		toolTipTextBuilder.add("p-value",
				pValueFormatter.format(statistics.getPValue()));
		toolTipTextBuilder.add("pi-score",
				ratioFormatter.format(statistics.getPiScore()));
	}

	private void addCounts(ToolTipTextBuilder toolTipTextBuilder,
			MeasureItem measureItem, ComparisonNode comparisonNode) {
		// Here the sample unit comes from the measure's platform rather than from the comparison's
		// replicas.
		Technology technology = measureItem.getMeasure().getPlatform()
				.getTechnology();
		String sampleUnits = TextUtils.getSampleUnit(technology, true);
		ComparisonChipCount chipCount = chipCountByComparisonNode
				.get(comparisonNode);
		// For example, a treatment count of 4 and a control count of 3 give the value "4/3
		// (experiment/control)" under "# of " plus the sample unit.
		toolTipTextBuilder.add("# of " + sampleUnits, chipCount
				.getTreatmentCount() + "/" + chipCount.getControlCount()
				+ TREATMENT_CONTROL_SUFFIX);
		// The cell count row is added only for the NGS_AGGR technology.
		if (Technology.NGS_AGGR.equals(technology)) {
			toolTipTextBuilder.add("# of Cells", chipCount
					.getTreatmentCellCount()
					+ "/"
					+ chipCount.getControlCellCount()
					+ TREATMENT_CONTROL_SUFFIX);
		}
	}

	@Override
	public void addExperimentInformation(
			ToolTipTextBuilder toolTipTextBuilder,
			ComparisonNode comparisonNode) {
		Comparison comparison = comparisonNode.getComparison();
		// With no comparison, no experiment rows are added.
		if (comparisonNode.getComparison() != null) {
			// The experiment is taken from the first rs1 replica, the same source the caption rows
			// use.
			Experiment experiment = comparison.getRs1Replicas().get(0)
					.getExperiment();
			addExperimentInformation(toolTipTextBuilder, experiment,
					showExperimentInformationOnSingleLine);
		}
	}

}
