package client.component.dialog.experimentselection;

import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.category.comparator.FactorNullHybridComparator;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.HashedMap;

import transfer.ExperimentSummary;

import util.CollectionUtils;
import util.DataUtils;

/**
 * Data model for the table of factor fields associated with experiment summaries.
 * 
 * <p>Specifies the columns of the experiment summary fields table.
 */
public class ExperimentSummaryFactorsTableModel extends ExperimentSummaryTableModel
{
	//
	// Class data members
	//

	// Default serial version ID
	private static final long serialVersionUID = 1L;

	// Column indices of the concatenated experiment factors
	public static final int COLUMN_APPLICATION_AREA = 14;

	/**
	 * These indices follow the superclass columns and must match the order of names appended in
	 * the constructor: Research Area 14, Study Type 15, Study Design 16.
	 */
	public static final int COLUMN_STUDY_TYPE = 15;

	public static final int COLUMN_STUDY_DESIGN = 16;

	// 
	// Members
	//

	// Factors indexed by experiment summary
	private final Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary;

	// Concatenated factor captions by experiment summary, by ontology class
	private final Map<OntologyClass, Map<ExperimentSummary, String>> concatFactorsBySummaryByClass;

	// Factor comparator used to sort factors before concatenating them
	private static final Comparator<Factor> FACTOR_COMPARATOR =
		new FactorNullHybridComparator(false);


	//
	// Constructors
	//

	/**
	 * Constructor that accepts a list of data objects.
	 *
	 * @param summaries
	 *            experiment summaries
	 * @param factorsByExperimentSummary
	 *            factors indexed by experiment summary
	 * @param platformById
	 *            map from platform ID to platform
	 */
	public ExperimentSummaryFactorsTableModel(List<ExperimentSummary> summaries,
		Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary,
		Map<Integer, Platform> platformById)
	{
		// Delegates with hideAllSummaries set to false.
		this(false, summaries, factorsByExperimentSummary, platformById);
	}

	/**
	 * Constructor that also sets whether the summaries are hidden.
	 *
	 * @param hideAllSummaries
	 *            true if experiment summaries are created unchecked
	 * @param summaries
	 *            experiment summaries
	 * @param factorsByExperimentSummary
	 *            factors indexed by experiment summary
	 * @param platformById
	 *            map from platform ID to platform
	 */
	public ExperimentSummaryFactorsTableModel(boolean hideAllSummaries,
		List<ExperimentSummary> summaries,
		Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary,
		Map<Integer, Platform> platformById)
	{
		super(hideAllSummaries, summaries, platformById);

		// Appended after the superclass columns; this order must match COLUMN_APPLICATION_AREA,
		// COLUMN_STUDY_TYPE and COLUMN_STUDY_DESIGN.
		COLUMN_NAMES.addAll(Arrays.asList("Research Area", "Study Type", "Study Design"));
		COLUMN_CLASSES.addAll(Arrays.asList(String.class, String.class, String.class));

		this.factorsByExperimentSummary = factorsByExperimentSummary;

		concatFactorsBySummaryByClass =
			new HashedMap<OntologyClass, Map<ExperimentSummary, String>>(
				OntologyClassSets.EXPERIMENT_ONTOLOGIES.size());

		// Captions are computed once here, only for the summaries passed to the constructor.
		// getValueAt reads null for a row whose summary was not in that list.
		initializeOntologyMaps(summaries);
	}


	//
	// Initialization
	//

	private void initializeOntologyMaps(List<ExperimentSummary> summaries)
	{
		// Only a capacity hint for each per-class map; it does not limit which summaries get
		// entries.
		int numExperimentSummaries = factorsByExperimentSummary.keySet().size();

		// Create a map for each experimental ontology
		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			Map<ExperimentSummary, String> map =
				new HashedMap<ExperimentSummary, String>(numExperimentSummaries);

			// For each experiment summary, add concatenated caption string
			for (ExperimentSummary summary : summaries)
			{
				List<Factor> factors = getFactors(summary, ontologyClass);

				// Sort the factors before concatenating them
				factors.sort(FACTOR_COMPARATOR);

				// Sorting first makes the joined string independent of the set's iteration order.
				// Captions are joined with ", ", e.g. three factors give "a, b, c", and a summary
				// with no factors of this class gets "".
				map.put(summary, String.join(", ", DataUtils.extractField(factors,
					factor -> factor.getCaption())));
			}

			// Add the map for this ontology to the map keyed by ontology class
			concatFactorsBySummaryByClass.put(ontologyClass, map);
		}
	}


	//
	// Other methods
	//

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Lower columns come from the superclass. Columns above COLUMN_STUDY_DESIGN return null
		// here, so subclasses must handle them before calling this method.
		if (columnIndex < COLUMN_APPLICATION_AREA)
			return super.getValueAt(rowIndex, columnIndex);
		else
		{
			switch (columnIndex)
			{
				case COLUMN_APPLICATION_AREA:
					return concatFactorsBySummaryByClass.get(OntologyClass.APPLICATION_AREA).get(
						getElementByRow(rowIndex));
				case COLUMN_STUDY_TYPE:
					return concatFactorsBySummaryByClass.get(OntologyClass.GLOBAL_STUDY_TYPE).get(
						getElementByRow(rowIndex));
				case COLUMN_STUDY_DESIGN:
					return concatFactorsBySummaryByClass.get(OntologyClass.STUDY_DESIGN).get(
						getElementByRow(rowIndex));
			}

			return null;
		}
	}

	/**
	 * Returns the list of factors of the given ontology class associated with the given experiment summary.
	 * 
	 * @param experimentSummary experiment summary
	 * @param ontologyClass factor ontology class
	 * 
	 * @return list of factors of the given ontology class associated with the given experiment summary
	 */
	public List<Factor> getFactors(ExperimentSummary experimentSummary, OntologyClass ontologyClass)
	{
		Set<Factor> factors;

		// A summary absent from the map is treated as having no factors, so callers get an empty
		// list rather than a failure.
		if (factorsByExperimentSummary.containsKey(experimentSummary))
		{
			factors = factorsByExperimentSummary.get(experimentSummary);
		}
		else
		{
			factors = Collections.emptySet();
		}

		// Keeps only factors of the requested ontology class. initializeOntologyMaps sorts this
		// list in place.
		List<Factor> results = CollectionUtils.filter(factors, new FactorIsOfOntologyClass(ontologyClass));

		return results;
	}
}
