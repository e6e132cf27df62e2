/*
 * Factor helper that labels the caption row with the caption of the factor's ontology class. It
 * can build the experiment list from the whole factor subtree instead of only the factor itself.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Renderer helper, which supports rendering of {@link Factor}s.
 */
public class FactorToolTipRendererHelper extends
		AbsoluteStatisticsToolTipRendererHelper<Factor> {

	/**
	 * Fixed at construction. When true, getExperiments walks the factor and all its descendants.
	 */
	private final boolean showExperimentsOfChildCategories;
	
	public FactorToolTipRendererHelper(DataService dataService,
			Preferences preferences, boolean logScale, boolean showExperimentsOfChildCategories) {
		super(dataService, preferences, logScale);
		this.showExperimentsOfChildCategories = showExperimentsOfChildCategories;
	}

	@Override
	public void addProfileElementCaption(
			ToolTipTextBuilder toolTipTextBuilder, Factor factor) {
		// The key is the ontology class caption and the value is the factor's own caption.
		toolTipTextBuilder.add(factor.getOntology().getClass_()
				.getCaption(), factor.getCaption());
	}

	@Override
	protected List<Experiment> getExperiments(Factor factor,
			Map<Factor, Set<Chip>> selectedChipsByFactor) {
		if (showExperimentsOfChildCategories) {
			// The set merges experiments shared by several chips or factors. The resulting list
			// has no defined order.
			Set<Experiment> experiments = new HashSet<Experiment>();
			collectExperiments(experiments, factor, selectedChipsByFactor);
			return new ArrayList<Experiment>(experiments);
			
		} else {
			return super.getExperiments(factor, selectedChipsByFactor);
		}
	}
	
	private void collectExperiments(Set<Experiment> experiments, Factor factor, Map<Factor, Set<Chip>> selectedChipsByFactor) {
		// A factor with no selected chips adds nothing, but its children are still visited.
		if (selectedChipsByFactor.containsKey(factor)) {
			Set<Chip> chips = selectedChipsByFactor.get(factor);
			for(Chip chip : chips) {
				experiments.add(chip.getReplica().getExperiment());
			}
		}
		// The recursion goes as deep as the factor tree, so the tree must not contain cycles.
		for(Factor child : factor.getChildren()) {
			collectExperiments(experiments, child, selectedChipsByFactor);
		}
	}
	
}
