/*
 * Produces search text for a comparison tree node: experiment number, the comparison number in
 * brackets, the node caption, then the comparison's factor table from IndexableTextUtils. A null
 * node, or a node without a comparison, gives null.
 */
package client.component.search.indexableText;

import client.dsl.DataService;

import domain.category.tree.ComparisonNode;
import domain.experiment.Experiment;
import domain.factor.Comparison;

public class ComparisonNodeIndexableText implements IndexableText<ComparisonNode> {
    private DataService dataService;

    public ComparisonNodeIndexableText(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public String getText(ComparisonNode comparisonNode) {

        if (comparisonNode != null) {

            String text = null;

            Comparison comparison = comparisonNode.getComparison();
            if (comparison != null) {

                // The experiment comes from the first replica of the first replica set, so that
                // set must be non-empty.
                Experiment experiment = comparison.getRs1Replicas().get(0).getExperiment();
                text = getTextForComparison(experiment.getNbr(), comparisonNode.getComparisonNbr(), comparisonNode.getCaption(), comparison);
            }
            return text;
        } else {
            return null;
        }
    }

    private String getTextForComparison(String nbr, int comparisonNbr, String title, Comparison comparison) {

        final StringBuilder sb = new StringBuilder();

        sb.append(nbr);
        sb.append(IndexableTextUtils.SPACE);
        // For example, comparison number 3 appends "(3)".
        sb.append("(" + comparisonNbr + ")");
        sb.append(IndexableTextUtils.SPACE);
        sb.append(title);
        sb.append(IndexableTextUtils.SPACE);
        IndexableTextUtils.addComparisonTable(sb, comparison, dataService);

        return sb.toString();
    }
}
