package client.component.table.annotation;

import constant.OntologyClass;

import domain.category.ProfileElement;
import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The profile for an {@link AnnotationGroups}
 */
public class AnnotationGroup implements ProfileElement {

    /**
     * The annotations for the profile
     */
    private List<?> annotations;

    /**
     * The chips that have the value of the profile
     */
    private Set<Chip> chips;

    /**
     * The groups the that the group belongs to
     */
    private AnnotationGroups groups;
    
    /**
     * Constructs an AnnotationGroup with the given annotations and chips.
     * 
     * @param annotations the annotations of the group
     * @param chips the chips of the group
     */
    public AnnotationGroup(List<?> annotations, Set<Chip> chips) {
        // Copies are taken so later changes to the caller's list or set do not alter this group.
        this.annotations = new ArrayList<>(annotations);
        this.chips = new HashSet<>(chips);
    }
    
    /**
     * Returns the annotations of this group.
     *
     * @return the annotations of this group
     */
    public List<?> getAnnotations() {
        // Returns the internal list itself, so changes made through it alter this group.
        return annotations;
    }

    /**
     * Returns the chips of this profile.
     * 
     * @return the chips of this profile
     */
    public Set<Chip> getChips() {
        return chips;
    }

    /**
     * Counts the annotations, not the chips.
     */
    @Override
    public int size() {
        return annotations.size();
    }

    /**
     * Delegates to the owning groups. This fails until AnnotationGroups has called setGroups, so a
     * group must be placed in an AnnotationGroups before these accessors are used.
     */
    @Override
    public List<Class<?>> getClasses() {
        return groups.getClasses();
    }

    @Override
    public List<String> getHeaders() {
        return groups.getHeaders();
    }

    /**
     * Called by the AnnotationGroups constructor. A group passed to a second AnnotationGroups ends
     * up pointing to the last one.
     */
    public void setGroups(AnnotationGroups groups) {
        this.groups = groups;
    }

    public AnnotationGroups getGroups() {
        return groups;
    }

    @Override
    public List<OntologyClass> getOntologyClasses() {
        return groups.getOntologyClasses();
    }
}
