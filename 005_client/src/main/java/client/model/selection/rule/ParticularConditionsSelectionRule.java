/*
 * Selects exactly the chips the caller supplied. The only step applied is the inherited cell-count
 * filter, which skips the tissue and wild-type steps and needs no experiment lookup.
 */
package client.model.selection.rule;

import client.dsl.DataService;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.ChipSelectionFilters;

/**
 * Chip selection rule for particular selected chips.
 * 
 * @see transfer.ChipSelectionFilter
 */
public class ParticularConditionsSelectionRule extends FilteringChipSelectionRule {

    private static Logger logger = LoggerFactory.getLogger(ParticularConditionsSelectionRule.class);

    private List<Chip> selectedChips;

    public ParticularConditionsSelectionRule(
            Platform platform,
            List<Chip> selectedChips,
            int minCellCount
    ) {
        // The filter set is left empty because the chips are already chosen.
        super(platform, ChipSelectionFilters.NONE, minCellCount);
        this.selectedChips = selectedChips;
    }

    /**
     * When the cell-count step is inactive, the caller's own list instance is returned, not a
     * copy.
     */
    @Override
    public List<Chip> getSelected(DataService dataService) {
        long t0 = System.currentTimeMillis();
        logger.debug("Applying filter...");

        // filter by aggregated cell count
        List<Chip> chips = filterByCellCount(dataService, selectedChips);

        long t1 = System.currentTimeMillis();
        logger.debug("Finished applying filter, application took {} ms.", (t1 - t0));

        return chips;
    }

}
