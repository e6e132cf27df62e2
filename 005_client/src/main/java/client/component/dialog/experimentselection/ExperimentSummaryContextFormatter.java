/*
 * Builds the HTML row tooltip for the search-result table: the base formatter adds the experiment
 * summary, then a "MATCHING FIELDS" section lists each field that matched the search along with
 * its context excerpts. Field order comes from a comparator built from the display-name map's key
 * set, as in the table model, so the tooltip lists fields in the same order as the Matching Fields
 * column. Each excerpt passes through NotesUtils.splitFormattedNotes with the base links. Its
 * caption/text pieces are then joined and their emphasis converted to HTML. The inherited builder
 * is shared state, reset on every call.
 */
package client.component.dialog.experimentselection;

import client.tooltip.ToolTipTextBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ExperimentSummary;

import util.NotesUtils;
import util.comparator.RankComparator;
import util.lang.Pair;

/**
 * Formatter for rows in a table of ExperimentSummary matching a search result.
 */
public class ExperimentSummaryContextFormatter extends ExperimentSummaryFormatter<ExperimentSummaryContextTableModel>
{
	//
	// Members
	//

	private Map<String, String> displayNameByField;

	private Comparator<String> fieldComparator;

	private Map<String, String> baselinks;


	//
	// Constructors
	//

	/**
	 * Constructor
	 * 
	 * @param tableModel ExperimentSummaryContextTableModel table model
	 */
	public ExperimentSummaryContextFormatter(ExperimentSummaryContextTableModel tableModel,
		Map<String, String> displayNameByField, Map<String, String> baselinks)
	{
		super(tableModel);

		this.displayNameByField = displayNameByField;

		this.baselinks = baselinks;

		// The comparator is built from the same key set the table model uses, which keeps both
		// field orderings consistent.
		fieldComparator = new RankComparator(displayNameByField.keySet());
	}


	//
	// Other methods
	//

	@Override
	public String getToolTipText(ExperimentSummary experimentSummary)
	{
		// The builder is reused for every row, so without clearing, the previous row's text would
		// remain.
		toolTipBuilder.clear();

		// Add experiment summary information
		addSummary(toolTipBuilder, experimentSummary);

		// Add matching fields
		addMatchingFieldsWithContext(toolTipBuilder, experimentSummary);

		return toolTipBuilder.toString();
	}

	private void addMatchingFieldsWithContext(ToolTipTextBuilder toolTipBuilder,
		ExperimentSummary experimentSummary)
	{
		// The contexts come from the search result item that the table model stored for this
		// summary during update.
		Map<String, List<String>> matchingContextByField =
			tableModel.getMatchingContextByField(experimentSummary);

		Set<String> fields = matchingContextByField.keySet();

		// The section header is written only when at least one field matched.
		if (fields.size() > 0)
		{
			toolTipBuilder.add("MATCHING FIELDS", "", true, "");

			List<String> orderedFields = new ArrayList<String>(fields);

			orderedFields.sort(fieldComparator);

			for (String field : orderedFields)
			{
				// A field with no display name is shown under its raw name.
				String displayName = displayNameByField.getOrDefault(field, field);

				List<String> matchingContexts = matchingContextByField.get(field);

				List<String> formattedContexts = formatContexts(matchingContexts);

				// Each excerpt ends with an ellipsis, e.g. ["a", "b"] becomes "a...<br>b...".
				String contexts = String.join("...<br>", formattedContexts) + "...";

				toolTipBuilder.add(displayName, contexts, true);
			}
		}
	}

	private List<String> formatContexts(List<String> matchingContexts)
	{
		List<String> formattedContexts = new ArrayList<String>();

		for (String matchingContext : matchingContexts)
		{
			List<Pair<String, String>> captionTextPairs =
				NotesUtils.splitFormattedNotes("", matchingContext, baselinks, false, true);

			formattedContexts.add(formattedContext(captionTextPairs));
		}

		return formattedContexts;
	}

	private String formattedContext(List<Pair<String, String>> captionTextPairs)
	{
		String formattedContext = "";

		for (Pair<String, String> pair : captionTextPairs)
		{
			String caption = pair.getFirst();

			String text = pair.getSecond();

			// Caption and text are each added only when non-empty, and ": " appears only when both
			// are present, e.g. ("Title", "x") gives "Title: x" and ("", "x") gives "x"; pieces
			// from successive pairs are concatenated directly.
			if (caption != null && caption.length() > 0)
			{
				formattedContext += EmphasizingUtils.convertEmphasesToHtml(caption);
			}

			if (caption != null && caption.length() > 0 && text != null && text.length() > 0)
			{
				formattedContext += ": ";
			}

			if (text != null && text.length() > 0)
			{
				formattedContext += EmphasizingUtils.convertEmphasesToHtml(text);
			}
		}

		return formattedContext;
	}
}
