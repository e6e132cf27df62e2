package client.component.dialog.experimentselection;

import client.formatter.FormatterUtils;

import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.factor.Factor;
import domain.organism.Platform;

import java.util.List;

import transfer.ExperimentSummary;

/**
 * Formatter for rows in a table of ExperimentSummary associated with experiment ontologies.
 */
public class ExperimentSummaryFactorsFormatter
	extends ExperimentSummaryFormatter<ExperimentSummaryFactorsTableModel>
{
	//
	// Constructors
	//

	/**
	 * Constructor
	 * 
	 * @param tableModel ExperimentSummaryFactorsTableModel table model
	 */
	public ExperimentSummaryFactorsFormatter(ExperimentSummaryFactorsTableModel tableModel)
	{
		super(tableModel);
	}


	//
	// Other methods
	//

	@Override
	public String getToolTipText(ExperimentSummary experimentSummary)
	{
		// The builder is reused across rows, so it is cleared before each tooltip.
		toolTipBuilder.clear();

		toolTipBuilder.setTitle(experimentSummary.getNbr());
		toolTipBuilder.add("Experiment ID", experimentSummary.getNbr());
		toolTipBuilder.add("Title", experimentSummary.getCaption());
		toolTipBuilder.add("Submitter", experimentSummary.getExperimenter());

		// Add experiment factors
		addExperimentFactors(experimentSummary);

		// Add platform/organism info
		Platform platform = tableModel.getPlatform(experimentSummary);
		// Relies on the model returning a platform that has an organism for every summary.
		toolTipBuilder.add("Organism", platform.getOrganism().getCaption());
		toolTipBuilder.add("Platform", platform.getShortCaption() + ": " + platform.getCaption());

		return toolTipBuilder.toString();
	}

	/**
	 * Adds one section per ontology class, in the iteration order of EXPERIMENT_ONTOLOGIES.
	 */
	private void addExperimentFactors(ExperimentSummary experimentSummary)
	{
		// Add factors by ontology class to the tooltip text
		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			List<Factor> factors = tableModel.getFactors(experimentSummary, ontologyClass);

			FormatterUtils.addExperimentFactors(toolTipBuilder, factors, ontologyClass);
		}
	}
}
