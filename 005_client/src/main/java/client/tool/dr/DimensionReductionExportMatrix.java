/*
 * Exposes t-SNE results as a table for export: a header row, then one row per chip with its
 * experiment number, sample caption and two coordinates. The chips and pairs lists are kept as
 * given and read at the same index. They must therefore have equal length and matching order, as
 * produced by the tool's getOrderedChips and getFloatPairs.
 */
package client.tool.dr;

import client.export.ExportMatrix;
import client.export.signal.ChipOption;

import domain.category.Profile;
import domain.experiment.Chip;

import java.util.Arrays;
import java.util.List;

import util.lang.FloatPair;

public class DimensionReductionExportMatrix implements ExportMatrix {
        private static final int NUM_COLUMNS = 4;
        private static final int EXPERIMENT_COLUMN = 0;
        private static final int SAMPLES_COLUMN = 1;
        private static final int X_AXIS_COLUMN = 2;
        private static final int Y_AXIS_COLUMN = 3;
        private static final List<String> HEADER = Arrays.asList(ChipOption.EXPERIMENT_NBR.getProperties()
                        .getCaption(), Profile.SAMPLE.getCaption(), DimensionReductionTool.LABEL_X_AXIS,
                        DimensionReductionTool.LABEL_Y_AXIS);
        private final List<Chip> chips;
        private final List<FloatPair> pairs;

        public DimensionReductionExportMatrix(final List<Chip> chips, final List<FloatPair> pairs) {
                // The size check only runs when Java assertions are enabled. Otherwise a shorter
                // pairs list surfaces later as an index error inside get.
                assert chips.size() == pairs.size();
                this.chips = chips;
                this.pairs = pairs;
        }

        @Override
        public int getNumRows() {
                // + 1 for header row
                return chips.size() + 1;
        }

        @Override
        public int getNumColumns() {
                return NUM_COLUMNS;
        }

        @Override
        public String get(int iRow, int iColumn) {
                if (iRow == 0) {
                        return HEADER.get(iColumn);
                }
                // Data rows are shifted by one for the header. With three chips, row 1 reads
                // element 0 and row 3 reads element 2; getNumRows reports 4.
                int index = iRow - 1;
                switch (iColumn) {
                case (EXPERIMENT_COLUMN):
                        return chips.get(index).getReplica().getExperiment().getNbr();
                case (SAMPLES_COLUMN):
                        return chips.get(index).getCaption();
                case (X_AXIS_COLUMN):
                        return Float.toString(pairs.get(index).getFirst());
                case (Y_AXIS_COLUMN):
                        return Float.toString(pairs.get(index).getSecond());
                default:
                        throw new IllegalArgumentException("columnIndex out of range");
                }
        }

        @Override
        public Class<?> getCellClass(final int iRow, final int iColumn) {
                // Header cells are always text. Below the header, the experiment and sample
                // columns are text and the two coordinate columns are floats.
                return ((iRow == 0) || (iColumn == EXPERIMENT_COLUMN) || (iColumn == SAMPLES_COLUMN)) ? String.class
                                : Float.class;
        }
}
