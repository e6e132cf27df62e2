/*
 * Serves experiment summaries as table rows with fourteen columns, from the selection check box
 * through IDs, title, sample count, organism and platform to links, notes and submitters. Column
 * indices are the public constants, which also index the parallel name and class lists. Platforms
 * come from the given platform index by each summary's platform ID. The concatenated primary and
 * secondary ID strings are computed once in the constructor, while links and notes are computed on
 * every cell request.
 */
package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTableModel;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;

import transfer.ExperimentSummary;

import util.RepositoryLinkUtils;

/**
 * Class that keeps the experiment summary information that is displayed in a
 * {@link client.chart.decorator.SelectedElementTable}.
 */
public class ExperimentSummaryTableModel extends SelectedElementTableModel<ExperimentSummary> {

    /**
     * Each constant is the position of its column in COLUMN_NAMES and COLUMN_CLASSES and the case
     * label in getValueAt, so adding or moving a column needs all three changed together.
     */
    public static final int COLUMN_SELECTED = 0;
    public static final int COLUMN_NBR = 1;
    public static final int COLUMN_PRIMARY_IDS = 2;
    public static final int COLUMN_SECONDARY_IDS = 3;
    public static final int COLUMN_CAPTION = 4;
    public static final int COLUMN_NUM_CHIPS = 5;
    public static final int COLUMN_ORGANISM = 6;
    public static final int COLUMN_PLATFORM = 7;
    public static final int COLUMN_PLATFORM_SHORT_CAPTION = 8;

    public static final int COLUMN_PRIMARY_ID_LINKS = 9;
    public static final int COLUMN_SECONDARY_ID_LINKS = 10;
    public static final int COLUMN_PRIMARY_ID_NOTES = 11;
    public static final int COLUMN_SECONDARY_ID_NOTES = 12;
    public static final int COLUMN_EXPERIMENTERS = 13;

    /**
     * The names of the table columns.
     */
    protected final List<String> COLUMN_NAMES
            = new ArrayList<>(Arrays.asList(COLUMN_SELECTED_NAME, "Nbr", "Primary ID(s)", "Secondary ID(s)",
                    "Title", "Samples", "Organism", "Platform", "Platform (Short Caption)", "Primary ID Link(s)",
                    "Secondary ID Link(s)", "Primary ID Note(s)", "Secondary ID Note(s)", "Submitter(s)"));

    /**
     * The classes of the table columns.
     */
    protected final List<Class<?>> COLUMN_CLASSES
            = new ArrayList<>(Arrays.asList(COLUMN_SELECTED_CLASS, String.class,
                    String.class, String.class, String.class, Integer.class, Organism.class, Platform.class, String.class,
                    String.class, String.class, String.class, String.class, String.class));

    /**
     * The platform entity index, mapping from platform ID to platform.
     */
    private final Map<Integer, Platform> platformById;
    /**
     * Concatenated primary and secondary repository codes per summary, filled once from the
     * constructor's full summary list and read by getValueAt for the two ID columns. Lookups go by
     * the summary's equals and hashCode.
     */
    private final Map<ExperimentSummary, String> concatPrimaryCodesBySummary;
    private final Map<ExperimentSummary, String> concatSecondaryCodesBySummary;

    /**
     * Fills the table with all experiments.
     *
     * @param hideAll           true to hide all experiments
     * @param summaries         the experiment summaries
     * @param platformById      the platform entity index
     */
    public ExperimentSummaryTableModel(boolean hideAll, List<ExperimentSummary> summaries, Map<Integer, Platform> platformById) {
        // With hideAll the table starts with no rows, but the ID caches below are still filled
        // from every given summary, so the caches cover all summaries either way.
        super(hideAll ? Collections.emptyList() : summaries, COLUMN_SELECTED);
        this.platformById = platformById;
        // Sized to the summary count, with one entry per summary; a summary that appears twice
        // just overwrites its own entry.
        concatPrimaryCodesBySummary = new HashedMap(summaries.size());
        concatSecondaryCodesBySummary = new HashedMap(summaries.size());
        initializeRepositoryLinks(summaries);
    }

    private void initializeRepositoryLinks(List<ExperimentSummary> summaries) {
        for (ExperimentSummary es: summaries) {
            concatPrimaryCodesBySummary.put(es, RepositoryLinkUtils.concatCodesPrimary(es.getRepositoryLinks(), false));
            concatSecondaryCodesBySummary.put(es, RepositoryLinkUtils.concatCodesSecondary(es.getRepositoryLinks(), false));
        }
    }

    /**
     * Returns the platform of the given experiment.
     *
     * @param experimentSummary the experiment summary
     */
    public final Platform getPlatform(ExperimentSummary experimentSummary) {
        // Map lookup by platform ID; returns null when the index holds no platform for that ID.
        return platformById.get(experimentSummary.getPlatformId());
    }

    @Override
    public int getColumnCount() {
        // Fourteen, matching the constants 0 through 13.
        return COLUMN_NAMES.size();
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES.get(column);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return COLUMN_CLASSES.get(columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each case reads the summary at the model row. The platform-derived columns each look up
        // the platform again, and the link and note columns concatenate from the summary's
        // repository links on every call rather than from a cache. Unknown column indices yield
        // null.
        switch (columnIndex) {
            case COLUMN_SELECTED:
                // The check box column reports the row's selection state held by the base model,
                // not a field of the summary.
                return isSelected(rowIndex);
            case COLUMN_NBR:
                return getElementByRow(rowIndex).getNbr();
            case COLUMN_PRIMARY_IDS:
                return concatPrimaryCodesBySummary.get(getElementByRow(rowIndex));
            case COLUMN_SECONDARY_IDS:
                return concatSecondaryCodesBySummary.get(getElementByRow(rowIndex));
            case COLUMN_CAPTION:
                return getElementByRow(rowIndex).getCaption();
            case COLUMN_NUM_CHIPS:
                return getElementByRow(rowIndex).getNumChips();
            case COLUMN_PLATFORM:
                return getPlatform(getElementByRow(rowIndex));
            case COLUMN_ORGANISM:
                return getPlatform(getElementByRow(rowIndex)).getOrganism();
            case COLUMN_PLATFORM_SHORT_CAPTION:
                return getPlatform(getElementByRow(rowIndex)).getShortCaption();
            case COLUMN_PRIMARY_ID_LINKS:
                return RepositoryLinkUtils.concatLinksPrimary(getElementByRow(rowIndex).getRepositoryLinks());
            case COLUMN_SECONDARY_ID_LINKS:
                return RepositoryLinkUtils.concatLinksSecondary(getElementByRow(rowIndex).getRepositoryLinks());
            case COLUMN_PRIMARY_ID_NOTES:
                return RepositoryLinkUtils.concatNotesPrimary(getElementByRow(rowIndex).getRepositoryLinks());
            case COLUMN_SECONDARY_ID_NOTES:
                return RepositoryLinkUtils.concatNotesSecondary(getElementByRow(rowIndex).getRepositoryLinks());
            case COLUMN_EXPERIMENTERS:
                return getElementByRow(rowIndex).getExperimenter();
            default:
                return null;
        }
    }


}
