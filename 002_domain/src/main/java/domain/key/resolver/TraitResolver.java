/*
 * Fills in the Property of every trait in a map's values by its property id through the
 * ReferenceResolver. It descends into tuple traits and links each tuple's elements back to the
 * tuple as their parent.
 */
package domain.key.resolver;

import domain.Trait;
import domain.property.Property;
import domain.property.TupleTrait;

import java.util.List;
import java.util.Map;

public class TraitResolver {
    
    private ReferenceResolver referenceResolver;
    
    public TraitResolver(ReferenceResolver referenceResolver) {
        this.referenceResolver = referenceResolver;
    }
    
    /**
     * Keys are used only to reach the lists, and each list must be non-null or the loop over it
     * throws.
     */
    public <T> void resolve(Map<T, List<Trait>> traitsByT) {
        for (T t : traitsByT.keySet()) {
            final List<Trait> traits = traitsByT.get(t);
            resolveTraitsPropertyRecursively(traits);
        }
    }
    
    private void resolveTraitsPropertyRecursively(List<Trait> traits) {
        for (Trait trait : traits) {
            // Resolve current traits property
            referenceResolver.resolve(trait, Trait::getPropertyId, Property.class, Trait::setProperty);
            // Resolve children if this is a tuple
            if (trait instanceof TupleTrait) {
                // Elements are resolved before they are linked to their parent, at any nesting
                // depth.
                resolveTraitsPropertyRecursively(((TupleTrait) trait).getElements());
                setParentForChildren((TupleTrait) trait);
            }
        }
    }
    
    private void setParentForChildren(TupleTrait trait) {
        for (Trait element : trait.getElements()) {
            // An element that already has a parent keeps it.
            if (element.getParent() == null) {
                element.setParent(trait);
            }
        }
    }
}
