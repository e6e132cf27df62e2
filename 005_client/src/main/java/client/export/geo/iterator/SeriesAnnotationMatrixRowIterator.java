/*
 * Produces the "!Series_..." annotation rows of a GEO series for one experiment and a list of
 * chips, returning one row per getNextRow call based on the inherited row counter. The constructor
 * decides once which optional rows exist (geo accession, contributor) and fixes numRows from that.
 * getNextRow then maps the current row index to a label, placing the last four rows relative to
 * numRows.
 */
package client.export.geo.iterator;

import constant.LinkType;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.knowledge.RepositoryLink;

import java.util.List;
import java.util.stream.Collectors;

import util.RepositoryLinkUtils;

/**
 * Row iterator for cases with several Chips of a single Experiment
 */
public class SeriesAnnotationMatrixRowIterator extends GEOAnnotationMatrixRowIterator {

    private Experiment experiment;
    private String repositoryCode;
    private List<Chip> chips;

    private int numRows;

    private boolean hasAccession;
    private boolean hasContributor;

    public SeriesAnnotationMatrixRowIterator(Experiment experiment, List<Chip> chips) {
        super();

        this.experiment = experiment;
        this.chips = chips;

        // Only the first primary repository link is read; with none, hasAccession stays false and
        // repositoryCode stays null.
        List<RepositoryLink> linkCopy = RepositoryLinkUtils.filter(experiment.getRepositoryLinks(), LinkType.REPOSITORY_PRIMARY);
        if (!linkCopy.isEmpty()) {
            // The accession row is emitted only when that repository's caption is exactly "GEO",
            // but repositoryCode is taken from the link either way.
            hasAccession = linkCopy.get(0).getRepository().getCaption().equals("GEO");
            repositoryCode = linkCopy.get(0).getCode();
        }

        hasContributor = experiment.getExperimenter() != null;

        // Title, plus the optional accession and contributor rows, plus four fixed rows: both
        // present gives 1 + 1 + 1 + 4 = 7 rows, neither gives 5.
        numRows = 1 + (hasAccession ? 1 : 0) + (hasContributor ? 1 : 0) + 4;
    }

    @Override
    public int getNumRows() {
        return numRows;
    }

    @Override
    protected List<String> getNextRow() {
        if (row == 0) {
            return toRow("!Series_title", experiment.getCaption());
        }

        if (hasAccession && (row == 1)) {
            return toRow("!Series_geo_accession", repositoryCode);
        }

        // The contributor row moves to index 1 when there is no accession row, otherwise it sits
        // at index 2.
        if (hasContributor && ((!hasAccession && row == 1) || (hasAccession && row == 2))) {
            return toRow("!Series_contributor", experiment.getExperimenter());
        }

        // With 7 rows, sample ids land at row 3, platform id at 4, platform taxid at 5 and sample
        // taxid at 6.
        if (row == numRows - 4) {
            List<String> chipCaptions = chips.stream().map(c -> c.getCaption()).collect(Collectors.toList());
            return toRow("!Series_sample_id", String.join(" ", chipCaptions));
        }

        if (row == numRows - 3) {
            return toRow("!Series_platform_id", experiment.getPlatform().getShortCaption());
        }

        if (row == numRows - 2) {
            return toRow("!Series_platform_taxid", experiment.getPlatform().getOrganism().getShortCaption());
        }

        // Any index not matched above ends here, so rows past numRows - 1 would repeat this row.
        return toRow("!Series_sample_taxid", experiment.getPlatform().getOrganism().getShortCaption());
    }

}
