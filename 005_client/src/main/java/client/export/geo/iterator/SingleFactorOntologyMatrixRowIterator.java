/*
 * Supplies, per chip, the factors of one ontology class attached to that chip's replica, building
 * on the generic single-factor matrix iteration of the superclass. The constructor fetches factors
 * for all replicas of the given chips in one data service call and hands the map over.
 * getElementOf then links each chip to its replica key.
 */
package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.iterator.AbstractSingleFactorMatrixRowIterator;

import constant.OntologyClass;

import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

import util.ExperimentUtils;

public class SingleFactorOntologyMatrixRowIterator extends AbstractSingleFactorMatrixRowIterator<Replica, Chip> {

    public SingleFactorOntologyMatrixRowIterator(boolean transposed, DataServiceInterface dataService,
            OntologyClass ontologyClass, Platform platform, List<Chip> chips, boolean includeCategoryId) {
        super(transposed, dataService, ontologyClass, platform, chips, includeCategoryId);

        List<Replica> replicas = ExperimentUtils.getReplicasForChips(chips);
        Map<Replica, List<Factor>> factorsByReplica =
                dataService.getFactorsByReplica(platform, replicas, ontologyClass);

        setFactorsByElement(factorsByReplica);
    }

    /**
     * Returns the key type of the map given to setFactorsByElement, so chips sharing a replica
     * resolve to the same factors.
     */
    @Override
    protected Replica getElementOf(Chip chip) {
        return chip.getReplica();
    }

}
