package client.component.dialog.experimentselection;

import domain.organism.Platform;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.RowFilter;

/**
 * A row filter of a table which contains experiments.
 * This filter allows for the filtering of platforms, which are all shown on
 * experiment base. See {@link RowFilter} documentation for more information on
 * row filters.
 *
 * @see RowFilter
 */
public class PlatformRowFilter extends RowFilter<ExperimentSummaryFactorsTableModel, Integer> {
    private Set<Platform> platforms;

    /**
     * Creates a filter for a list of platforms.
     *
     * @param platforms the platforms
     */
    public PlatformRowFilter(List<Platform> platforms) {
        this.platforms = new HashSet<>(platforms);
    }


    @Override
    public boolean include(Entry<? extends ExperimentSummaryFactorsTableModel, ? extends Integer> entry) {
        // This relies on COLUMN_PLATFORM returning the Platform object; matching uses Platform's
        // equals and hashCode, and a null platform is never included.
        return platforms.contains(entry.getValue(ExperimentSummaryTableModel.COLUMN_PLATFORM));
    }
}
