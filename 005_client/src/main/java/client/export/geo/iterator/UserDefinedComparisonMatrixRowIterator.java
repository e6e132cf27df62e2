/*
 * Lays out a user-defined comparison as a small table of chips and their treatment or control
 * membership. Untransposed, row 0 is a fixed four-column header and each later row describes one
 * chip, treatment chips first and then control chips. Transposed, the data becomes two rows: chip
 * captions, then each chip's membership under the comparison label. The inherited row counter
 * picks the row, so getNumRows and getNumColumns must agree with the row lengths built here.
 */
package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.tool.dx.UserDefinedComparison;
import client.util.NameFactory;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;

import java.util.ArrayList;
import java.util.List;

/**
 * Row iterator for user-defined comparison matrix exports.
 */
public class UserDefinedComparisonMatrixRowIterator extends GEOMatrixRowIterator {

    private UserDefinedComparison comparison;
    /**
     * Built once at construction from the data service and used to name each chip in untransposed
     * rows.
     */
    private final NameFactory chipNameFactory;

    public UserDefinedComparisonMatrixRowIterator(DataServiceInterface dataService, UserDefinedComparison comparison) {
        this(dataService, false, comparison);
    }

    public UserDefinedComparisonMatrixRowIterator(DataServiceInterface dataService, boolean transposed,
            UserDefinedComparison comparison) {
        super(transposed);
        this.comparison = comparison;
        chipNameFactory = NameFactory.getInstance(dataService);
    }

    /**
     * A comparison without chips still counts as non-empty, leaving the header row.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getNumRows() {
        // The conditional binds looser than +, so this is 2 when transposed, otherwise 1 +
        // treatment + control; 3 treatment and 2 control chips give 6 rows.
        return transposed ? 2 : 1 + comparison.getTreatmentChips().size() + comparison.getControlChips().size();
    }

    @Override
    public int getNumColumns() {
        return transposed
                ? 1 + comparison.getTreatmentChips().size() + comparison.getControlChips().size() : 4;
    }

    @Override
    protected List<String> getNextRow() {
        List<String> nextRow = new ArrayList<>(4);
        if (row == 0) {
            nextRow.add("experiment number");
            nextRow.add("chip name");
            nextRow.add("chip caption org");
            nextRow.add(getComparisonLabel());
        } else {
            // Rows 1 to the treatment count map to treatment chips; with 3 treatment chips, row 4
            // becomes control chip 4 - 3 - 1 = 0.
            boolean treatment = row <= comparison.getTreatmentChips().size();
            Chip chip = treatment ?
                    comparison.getTreatmentChips().get(row - 1) :
                    comparison.getControlChips().get(row - comparison.getTreatmentChips().size() - 1);
            Replica replica = chip.getReplica();
            Experiment experiment = replica.getExperiment();
            // Cell order must match the four header labels written for row 0.
            nextRow.add(experiment.getNbr());
            nextRow.add(chipNameFactory.getChipName(chip));
            nextRow.add(chip.getCaption());
            nextRow.add(treatment ? ComparisonMembership.TREATMENT.toString() : ComparisonMembership.CONTROL.toString());
        }
        return nextRow;
    }

    @Override
    protected List<String> getTransposedNextRow() {
        List<String> nextRow = new ArrayList<>(1 + comparison.getTreatmentChips().size() + comparison.getControlChips().size());
        // Label cell, then every treatment caption and every control caption, in the same order as
        // the membership row below.
        if (row == 0 ) {
            nextRow.add("chip caption org");
            for (Chip chip : comparison.getTreatmentChips()) {
                nextRow.add(chip.getCaption());
            }
            for (Chip chip : comparison.getControlChips()) {
                nextRow.add(chip.getCaption());
            }
        } else {
            // Any row after 0 produces this membership row; getNumRows limits the transposed table
            // to rows 0 and 1.
            nextRow.add(getComparisonLabel());
            for (int i = 0; i < comparison.getTreatmentChips().size(); i++) {
                nextRow.add(ComparisonMembership.TREATMENT.toString());
            }
            for (int i = 0; i < comparison.getControlChips().size(); i++) {
                nextRow.add(ComparisonMembership.CONTROL.toString());
            }
        }
        return nextRow;
    }

    /**
     * Joins the two labels with " / ", so "drug" and "vehicle" give "drug / vehicle".
     */
    private String getComparisonLabel() {
        return comparison.getTreatmentLabel() + " / " + comparison.getControlLabel();
    }
}
