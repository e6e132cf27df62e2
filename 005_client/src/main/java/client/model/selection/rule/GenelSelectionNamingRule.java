package client.model.selection.rule;

import domain.organism.Organism;

/**
 * Automatic naming rule for genels for a genel selection applied to an organism.
 */
public class GenelSelectionNamingRule extends GenelNamingRule {

    private static final long serialVersionUID = 1L;

    public GenelSelectionNamingRule(Organism organism) {
        // The rule is named after the organism's short caption.
        super(organism.getShortCaption(), organism);
    }

}
