/*
 * Base naming rule for genels of one organism. It passes the genel class name and a caller-given
 * name to the base rule and keeps the organism for subclasses.
 */
package client.model.selection.rule;

import domain.mapping.Genel;
import domain.organism.Organism;

/**
 * Automatic naming rule for genels applied to an organism. 
 */
public abstract class GenelNamingRule extends NamingRule<Genel> {

    private static final long serialVersionUID = 1L;

    protected final Organism organism;

    public GenelNamingRule(String name, Organism organism) {
        super(Genel.class.getName(), name);
        this.organism = organism;
    }

    public Organism getOrganism() {
        return organism;
    }
}
