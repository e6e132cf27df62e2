package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.iterator.AbstractMultiFactorOntologyMatrixRowIterator;

import constant.OntologyClass;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.List;

import util.ExperimentUtils;

/**
 * Iterates over experiment factors.
 *
 */
public class ExperimentFactorMatrixRowIterator extends AbstractMultiFactorOntologyMatrixRowIterator<Experiment, Chip> {

    /**
     * @param dataService data service interface for data lookup etc.
     * @param ontologyClass ontology class of the experiment factors to include.
     * @param platform platform of the chips; not used for the lookup.
     * @param chips exactly these chips will be included.
     * @param includeCategoryId allows to include category IDs in column/row headers.
     */
    public ExperimentFactorMatrixRowIterator(DataServiceInterface dataService, OntologyClass ontologyClass,
                                             Platform platform, List<Chip> chips, boolean includeCategoryId) {
        // Non-transposed variant.
        this(false, dataService, ontologyClass, platform, chips, includeCategoryId);
    }

    /**
     * @param transposed             if set to true the rows/columns are inverted.
     * @param dataService            data service interface for data lookup etc.
     * @param ontologyClass          ontology class of the experiment factors to include.
     * @param platform               platform of the chips; not used for the lookup.
     * @param chips                  exactly these chips will be included.
     * @param includeCategoryId      allows to include category IDs in column/row headers.
     */
    public ExperimentFactorMatrixRowIterator(boolean transposed,
                                             DataServiceInterface dataService,
                                             OntologyClass ontologyClass,
                                             Platform platform,
                                             List<Chip> chips,
                                             boolean includeCategoryId) {
        // The platform is not passed on; factors are looked up from the chips' experiments only.
        super(transposed, dataService, ontologyClass, chips, includeCategoryId);
        // Only experiments that own at least one of the given chips are looked up.
        List<Experiment> experiments = ExperimentUtils.getExperimentsForChips(chips);
        // Factors are keyed by experiment; getElementOf maps each chip to its experiment.
        setFactorsByElement(dataService.getFactorsByExperiments(ontologyClass, experiments));
    }

    @Override
    protected Experiment getElementOf(Chip chip) {
        // Chips of the same experiment therefore get identical factor values.
        return chip.getReplica().getExperiment();
    }
}
