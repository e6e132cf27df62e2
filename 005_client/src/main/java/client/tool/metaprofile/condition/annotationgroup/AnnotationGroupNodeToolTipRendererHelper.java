/*
 * Fills chart tooltips for AnnotationGroupNodes. The caption is the node's annotation group,
 * formatted at the node's annotation index. With the flag set, the listed experiments also include
 * those of all descendant nodes; otherwise the parent helper's lookup is used.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.chart.plot.twocategory.tooltip.AbsoluteStatisticsToolTipRendererHelper;
import client.component.table.annotation.AnnotationGroup;
import client.dsl.DataService;
import client.preferences.Preferences;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;
import client.tooltip.ToolTipTextBuilder;

import domain.experiment.Chip;
import domain.experiment.Experiment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnnotationGroupNodeToolTipRendererHelper extends AbsoluteStatisticsToolTipRendererHelper<AnnotationGroupNode> {

	private final boolean showExperimentsOfChildCategories;
	private final AnnotationGroupFormatter formatter;

	public AnnotationGroupNodeToolTipRendererHelper(
			DataService dataService,
			Preferences preferences,
			boolean logScale,
			boolean showExperimentsOfChildCategories) {

		super(dataService, preferences, logScale);
		this.showExperimentsOfChildCategories = showExperimentsOfChildCategories;
		this.formatter = new AnnotationGroupFormatter(dataService);
	}

	@Override
	public void addProfileElementCaption(ToolTipTextBuilder toolTipTextBuilder, AnnotationGroupNode node) {
		AnnotationGroup annotationGroup = node.getAnnotationGroup();
		// A node without a group adds no caption text.
		if (annotationGroup != null) {
			formatter.append(toolTipTextBuilder, annotationGroup, node.getAnnotationIndex());
		}
	}

	@Override
	protected List<Experiment> getExperiments(AnnotationGroupNode factor, Map<AnnotationGroupNode, Set<Chip>> selectedChipsByFactor) {

		if (showExperimentsOfChildCategories) {
			// A set is used so that an experiment reached through several chips or nodes is listed
			// once; the returned list follows HashSet order, not tree order.
			Set<Experiment> experiments = new HashSet<>();
			collectExperiments(experiments, factor, selectedChipsByFactor);
			return new ArrayList<>(experiments);

		} else {
			return super.getExperiments(factor, selectedChipsByFactor);
		}
	}

	/**
	 * Depth-first walk that adds the experiment of each selected chip of the node, then recurses
	 * into every child. A node missing from the map adds nothing, but its children are still
	 * visited.
	 */
	private void collectExperiments(Set<Experiment> experiments, AnnotationGroupNode factor, Map<AnnotationGroupNode, Set<Chip>> selectedChipsByFactor) {

		if (selectedChipsByFactor.containsKey(factor)) {
			Set<Chip> chips = selectedChipsByFactor.get(factor);
			for (Chip chip : chips) {
				experiments.add(chip.getReplica().getExperiment());
			}
		}

		for (AnnotationGroupNode child : factor.getChildren()) {
			collectExperiments(experiments, child, selectedChipsByFactor);
		}
	}
}
