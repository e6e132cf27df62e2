package client.component.dialog.experimentselection;

import constant.OntologyClass;

import domain.factor.Factor;

import java.util.function.Predicate;

/**
 * A predicate filtering all {@link Factor}s of a certain ontology class.
 */
public class FactorIsOfOntologyClass implements Predicate<Factor> {
    private OntologyClass ontologyClass;

    public FactorIsOfOntologyClass(OntologyClass ontologyClass) {
        this.ontologyClass = ontologyClass;
    }

    @Override
    public boolean test(Factor factor) {
        // Matched by reference, so the factor's class must be the very same instance as the one
        // given.
        return factor.getOntology().getClass_() == ontologyClass;
    }
}
