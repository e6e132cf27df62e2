package client.component.dialog.experimentselection;

import constant.OntologyClass;

import domain.factor.Factor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.RowFilter;

/**
 * A row filter of a table which contains experiments.
 * This filter allows for the filtering of table columns, which contain for each
 * experiment the experiment factors of a certain ontology class as a list.
 * The filtering searches for with this filter associated factors in every cell.
 * See {@link RowFilter} documentation for more information on row filters.
 *
 * @see RowFilter
 */
public class FactorRowFilter extends RowFilter<ExperimentSummaryFactorsTableModel, Integer> {
    private Set<Factor> factors;
    private OntologyClass ontologyClass;

    /**
     * Creates a row filter for the given factors and ontology class.
     *
     * @param factors       the factors to be filtered
     * @param ontologyClass the ontology class to be filtered
     */
    public FactorRowFilter(List<Factor> factors, OntologyClass ontologyClass) {
        this.ontologyClass = ontologyClass;
        // Copied into a HashSet so each containsAny lookup is constant time; duplicate factors
        // collapse.
        this.factors = new HashSet<>(factors);
    }

    @Override
    public boolean include(Entry<? extends ExperimentSummaryFactorsTableModel, ? extends Integer> entry) {
        // The identifier is a model row index, so the element is looked up in model coordinates,
        // not view coordinates.
        ExperimentSummaryFactorsTableModel model = entry.getModel();
        // get factors of the entry's ontology class
        List<Factor> annotatedFactors = model.getFactors(model.getElementByRow(entry.getIdentifier()), ontologyClass);
        // check whether any of the filter factors is contained in the experiment annotations
        return containsAny(annotatedFactors);
    }

    /**
     * Checks whether ANY of the factors in this row filter is contained in the
     * given experiment factor list.
     *
     * @param experimentFactors the experiment factors
     * @return true if one of this filter's factors is contained in the annotations
     */
    private boolean containsAny(List<Factor> experimentFactors) {
        // One match is enough to include the row. An empty annotation list, or an empty filter
        // set, excludes the row.
        for (Factor experimentFactor: experimentFactors) {
            if (factors.contains(experimentFactor)) {
                return true;
            }
        }
        return false;
    }
}
