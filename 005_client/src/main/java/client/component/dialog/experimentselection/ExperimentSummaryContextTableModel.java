package client.component.dialog.experimentselection;

import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.ExperimentSearchResultItem;
import transfer.ExperimentSummary;

import util.comparator.RankComparator;

/**
 * Data model for the table of  experiment summary search results.
 * 
 * 
 * <p>Specifies the matching fields for the search result.
 */
public class ExperimentSummaryContextTableModel extends ExperimentSummaryFactorsTableModel
{
	//
	// Class data members
	//

	// Default serial version ID
	private static final long serialVersionUID = 1L;

	// Get logger
	private static Logger logger =
		LoggerFactory.getLogger(ExperimentSummaryContextTableModel.class);

	// Column indices
	public static final int COLUMN_MATCHING_FIELDS = 17;


	//
	// Members
	//

	// Search results
	private Map<ExperimentSummary, ExperimentSearchResultItem> searchResultBySummary;

	// Map field names to display names
	private Map<String, String> displayNameByField;

	/**
	 * Built from the same keys as the formatter's comparator, so this column and the tooltip order
	 * fields alike.
	 */
	private Comparator<String> fieldComparator;


	//
	// Constructors
	//

	/**
	 * Constructor that accepts a list of data objects.
	 *
	 * @param factorsByExperimentSummary
	 *            factors indexed by experiment summary
	 * @param platformById
	 *            map from platform ID to platform
	 * @param displayNameByField
	 *            map from field names to display names
	 * @param summaries
	 *            experiment summaries
	 */
	public ExperimentSummaryContextTableModel(
		Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary,
		Map<Integer, Platform> platformById, Map<String, String> displayNameByField,
		List<ExperimentSummary> summaries)
	{
		super(true, summaries, factorsByExperimentSummary, platformById);

		// Appended after the columns added by the superclass constructors, so it lands at index
		// 17. COLUMN_MATCHING_FIELDS must stay equal to that position.
		COLUMN_NAMES.add("Matching Fields");
		COLUMN_CLASSES.add(String.class);

		this.displayNameByField = displayNameByField;

		searchResultBySummary = new HashMap<ExperimentSummary, ExperimentSearchResultItem>();

		fieldComparator = new RankComparator(displayNameByField.keySet());
	}


	//
	// Other methods
	//

	public void update(List<ExperimentSearchResultItem> searchResultItems,
		Map<Integer, ExperimentSummary> summariesById)
	{
		// Replaces all previous results. Only items whose experiment ID is in summariesById become
		// rows; the rest are logged and dropped, so there can be fewer rows than items. An ID that
		// appears twice yields two rows for the same summary, and the map keeps the later item for
		// both.
		searchResultBySummary.clear();

		List<ExperimentSummary> summaries = new ArrayList<ExperimentSummary>();

		for (ExperimentSearchResultItem item : searchResultItems)
		{
			Integer id = item.getExperimentId();

			if (summariesById.containsKey(id))
			{
				ExperimentSummary summary = summariesById.get(id);

				summaries.add(summary);

				searchResultBySummary.put(summary, item);
			}
			else
			{
				logger.error("Experiment with id {} from search result not found among summaries data.", id);
			}
		}

		super.update(summaries);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Columns past COLUMN_MATCHING_FIELDS return null.
		if (columnIndex < COLUMN_MATCHING_FIELDS)
		{
			return super.getValueAt(rowIndex, columnIndex);
		}
		else
		{
			switch (columnIndex)
			{
				case COLUMN_MATCHING_FIELDS:
					return getMatchingFieldNames(getElementByRow(rowIndex));

				default:
					return null;
			}
		}
	}

	/**
	 * The summary must be a row set by the last update; no other summary has an entry here.
	 */
	public Map<String, List<String>> getMatchingContextByField(ExperimentSummary summary)
	{
		return searchResultBySummary.get(summary).getMatchingContextByField();
	}

	private String getMatchingFieldNames(ExperimentSummary summary)
	{
		Map<String, List<String>> matchingContextsbyField = getMatchingContextByField(summary);

		List<String> orderedFields = new ArrayList<String>(matchingContextsbyField.keySet());

		orderedFields.sort(fieldComparator);

		List<String> displayNames = new ArrayList<String>();

		for (String field : orderedFields)
		{
			displayNames.add(displayNameByField.getOrDefault(field, field));
		}

		// Joined with a bare comma, e.g. fields shown as "Title" and "Summary" give
		// "Title,Summary".
		return String.join(",", displayNames);
	}
}
