/*
 * Emits one annotation row per cell (or, when transposed, one column per cell), taking each cell's
 * values from the chip mapped to its ID. A "Cell" column is put in front of the header built by
 * BasicMatrixRowIterator, so each header position is one more than the chip value index passed to
 * getValueByIndex.
 */
package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOExportOption;

import domain.experiment.Cell;
import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AggregateExperimentMatrixRowIterator extends BasicMatrixRowIterator<Cell> {

    private Map<Integer, Chip> chipsByCellId;
    
    public AggregateExperimentMatrixRowIterator(DataServiceInterface dataService, 
            List<Cell> cells, Map<Integer, Chip> chipsByCellId) {
        
        this(false, dataService, cells, chipsByCellId, EnumSet.noneOf(GEOExportOption.class), false);
    }
    
    public AggregateExperimentMatrixRowIterator(boolean transposed, DataServiceInterface dataService, 
            List<Cell> cells, Map<Integer, Chip> chipsByCellId, 
            Set<GEOExportOption> annotationOptions, boolean includeDuplicateInformation) {
        
        super(transposed, dataService, cells, annotationOptions, includeDuplicateInformation);
        // Inserting at the front shifts the base headers right, and the row and column counts grow
        // with header.size().
        header.add(0, "Cell");
        this.chipsByCellId = chipsByCellId;
    }
    
    @Override
    protected List<String> getNextRow() {
        if (row == 0) {
            return header;
        }
        
        List<String> nextRow = new ArrayList<>(header.size());
        // Row 0 is the header, so data row n reads cell n-1; row 1 reads the first cell.
        Cell cell = elements.get(row - 1);
        Chip chip = chipsByCellId.get(cell.getId());
        
        nextRow.add(cell.getCaption());
        for (int i = 1; i < header.size(); i++) {
            // Header position 1 ("Original sample ID") maps to value index 0, the chip caption.
            nextRow.add(getValueByIndex(chip, i-1));
        }
        return nextRow;
    }
    
    @Override
    protected List<String> getTransposedNextRow() {
        List<String> nextRow = new ArrayList<>(1 + elements.size());
        // In transposed mode, header.get(row) labels the row, so row 0 is "Cell" followed by every
        // cell caption.
        nextRow.add(header.get(row));
        
        for (Cell cell : elements) {
            // first row containing the headers of all samples
            if (row == 0) {
                nextRow.add(cell.getCaption());
                continue;
            }
            
            // remaining rows containing annotations to each sample (single column)
            Chip chip = chipsByCellId.get(cell.getId());
            nextRow.add(getValueByIndex(chip, row - 1)); // header has the extra "Cell" entry first
        }
        
        return nextRow;
    }

    
}
