package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOExportOption;
import client.export.outputstream.ConcatenatedMatrixRowIterator;
import client.util.AggregateTransferUtils;

import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.category.comparator.CellComparator;
import domain.category.comparator.ChipComparator;
import domain.experiment.Aggregate;
import domain.experiment.AggregateTO;
import domain.experiment.Cell;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import util.IdentifiableUtils;

/**
 * Sample annotation section according to GEO series matrix specification
 * containing information for each sample a single column with one or multiple
 * categories.
 */
public class AnnotationMatrixRowIterator extends ConcatenatedMatrixRowIterator {
    
    /**
     * Defaults to non-transposed output.
     */
    public AnnotationMatrixRowIterator(DataServiceInterface dataService, Platform platform,
            List<Chip> chips, Set<GEOExportOption> annotationOptions, boolean includeDuplicateInformation) {
        
        this(false, dataService, platform, chips, annotationOptions, includeDuplicateInformation);
    }
    
    /**
     * Create a matrix row iterator returning all information part of sample 
     * annotations in order of either upward (1st category is first row) or 
     * downward (1st category is last row) depending on specified orientation.
     * @param transposed upward or downward order
     * @param dataService to access data
     * @param platform platform containing property information
     * @param chips to export
     * @param options export options including behaviour concerning property etc.
     * @param includeDuplicateInformation include names of duplicate chips
     */
    public AnnotationMatrixRowIterator(boolean transposed, DataServiceInterface dataService, 
            Platform platform, List<Chip> chips, Set<GEOExportOption> options, 
            boolean includeDuplicateInformation) {
        
        super(transposed);
        // These data-service calls happen before any sub-iterator is built. Those iterators read
        // from the same service.
        dataService.loadDataForPlatform(platform);
        dataService.getExperimentFactors();
        // Sorts the caller's list in place. All sub-iterators share this chip order.
        chips.sort(new ChipComparator());
        
        Map<Integer, Chip> chipByCellId = new HashMap<>();
        List<Cell> cells = new ArrayList<>();
        
        List<Chip> orderedChips;
        
        // In cell-level mode, columns are cells, not chips.
        if (options.contains(GEOExportOption.CELL_LEVEL)) {
            
            Map<Integer, Chip> chipById = IdentifiableUtils.createIdMap(chips);
            List<Aggregate> aggregates = AggregateTransferUtils.getAggregatesForChips(dataService, chips);
            // Cells of all aggregates are flattened into one list, then ordered by CellComparator.
            cells = aggregates.stream().map(a -> a.getCells()).flatMap(Collection::stream)
                    .collect(Collectors.toList());
            cells.sort(new CellComparator());
            
            // Holds one chip per cell, so a chip with three cells appears three times. This keeps
            // factor and property columns aligned with cell columns.
            orderedChips = new ArrayList<>(cells.size());   //overwrite ordered chips for cells
            
            for (Cell cell : cells) {
                // Chips are keyed by chip ID and looked up by the cell's aggregate ID, so both IDs
                // must match.
                orderedChips.add(chipById.get(cell.getAggregateId()));
                
                Chip chip = chipById.get(cell.getAggregateId());
                chipByCellId.put(cell.getId(), chip);
            }
        }
        else {
            // Without cell level, cells stays empty and chip order is used directly.
            orderedChips = chips;
        }
        
        Map<Integer, AggregateTO> aggregateTOsByChipId = new HashMap<>();
        if (options.contains(GEOExportOption.BIOSAMPLE_NAME) 
                || options.contains(GEOExportOption.CLUSTER_NAME) 
                || options.contains(GEOExportOption.NUMBER_OF_CELLS)) {
            
            // Aggregates are loaded without cells and only when one of the three aggregate options
            // is set.
            List<AggregateTO> aggregateTOs = AggregateTransferUtils.getAggregatesWithoutCellsForChips(
                    dataService, chips);
            aggregateTOsByChipId = IdentifiableUtils.createIdMap(aggregateTOs);
            // Receives the unexpanded chip list plus the cells, not orderedChips.
            addIterator(new ClusterMappingMatrixRowIterator(transposed, cells, 
                    chips, aggregateTOsByChipId, options));
        }
        
        //experiment information (annotation containing all experiment information)
        if (options.contains(GEOExportOption.CELL_LEVEL)) {
            // Needs the cell-to-chip map built above. Without CELL_LEVEL that map is empty.
            addIterator(new AggregateExperimentMatrixRowIterator(transposed, dataService, 
                    cells, chipByCellId, options, includeDuplicateInformation));
        }
        else {
            addIterator(new ExperimentMatrixRowIterator(transposed, dataService, 
                    chips, options, includeDuplicateInformation));
        }
        
        //experiment factors
        for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES) {
            // One section per experiment ontology class, added in that set's order.
            addIterator(new ExperimentFactorMatrixRowIterator(transposed, dataService, 
                    ontologyClass, platform, orderedChips, options.contains(GEOExportOption.CATEGORY_ID)));
        }
        
        //single factor ontology classes (anatomy/cell type/cell line/...)
        List<OntologyClass> ontologyClasses = Arrays.asList(
            new OntologyClass[] {
                OntologyClass.ANATOMY, 
                OntologyClass.CELL_TYPE, 
                OntologyClass.CELL_LINE,
                OntologyClass.NEOPLASM, 
                OntologyClass.STIMULUS, 
                OntologyClass.MUTATION}
        );
        
        for (OntologyClass ontologyClass : ontologyClasses) {
            // Each listed class adds its own section in the order given.
            addIterator(new SingleFactorOntologyMatrixRowIterator(transposed, dataService, 
                    ontologyClass, platform, orderedChips, options.contains(GEOExportOption.CATEGORY_ID)));
        }
        
        //properties
        addIterator(new PropertyMatrixRowIterator(transposed, dataService, platform, orderedChips, 
                options.contains(GEOExportOption.CATEGORY_ID_IN_HEADER_ONLY) || options.contains(GEOExportOption.CATEGORY_ID), 
                options.contains(GEOExportOption.CATEGORY_ID), options.contains(GEOExportOption.SPLIT_TUPLES)));
        
        //comparisons
        if (options.contains(GEOExportOption.COMPARISONS)) {
            // Added last, so comparisons follow all annotation sections.
            addIterator(new ComparisonMatrixRowIterator(transposed, dataService, 
                    platform, orderedChips, options.contains(GEOExportOption.CATEGORY_ID), false));
        }
    }
    
}
