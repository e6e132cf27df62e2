/*
 * Holds a signature's value type, value scale and per-gene value map, each stored as given without
 * copying.
 */
package client.model.selection;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.Map;
import java.util.Set;

/**
 * Data holder for {@link Signature} data.
 */
public class SignatureData {

    private final Signature.ValueType valueType;

    private final Signature.ValueScale valueScale;

    private final Map<Genel, Float> valueByGenel;

    public SignatureData(Signature.ValueType valueType, Signature.ValueScale valueScale, Map<Genel, Float> valueByGenel) {
        super();
        // The non-empty check runs only when assertions are enabled; getOrganism needs at least
        // one key.
        assert valueByGenel.size() > 0;
        this.valueType = valueType;
        this.valueScale = valueScale;
        this.valueByGenel = valueByGenel;
    }

    public Signature.ValueType getValueType() {
        return valueType;
    }

    public Signature.ValueScale getValueScale() {
        return valueScale;
    }

    public Map<Genel, Float> getValueByGenel() {
        return valueByGenel;
    }

    public Organism getOrganism() {
        final Set<Genel> genels = valueByGenel.keySet();
        // Takes the organism of whichever gene the key set returns first; for an empty map, next
        // throws NoSuchElementException.
        final Genel firstGenel = genels.iterator().next();
        final Organism organism = firstGenel.getOrganism();
        return organism;
    }

}
