package client.component.table.annotation;

import constant.OntologyClass;

import java.util.Collections;
import java.util.List;

/**
 * The profile groups.
 */
public class AnnotationGroups {
    
    /**
     * The headers of a profile
     */
    private final List<String> headers;

    /**
     * The group profiles
     */
    private final List<AnnotationGroup> groups;

    /**
     * The tooltips of the headers
     */
    private final List<String> tooltips;

    /**
     * The classes of the headers
     */
    private final List<Class<?>> classes;

    /**
     * The ontology classes of the profile
     */
    private final List<OntologyClass> ontologyClasses;
    

    /**
     * Constructs empty profile groups.
     */
    public AnnotationGroups() {
        // The Collections.emptyList instances are immutable, so these empty groups cannot be added
        // to later.
        this(Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Constructs profile groups with the given headers, tooltips, classes, group profiles and ontology classes.
     * 
     * @param headers the headers for the profile
     * @param tooltips the tooltips for the profile
     * @param classes the classes for the profile
     * @param groups the group profiles
     * @param ontologyClasses the ontology classes of the profile
     */
    public AnnotationGroups(List<String> headers,
            List<String> tooltips, 
            List<Class<?>> classes,
            List<AnnotationGroup> groups,
            List<OntologyClass> ontologyClasses) {
        // The lists are stored without copying, so the caller's later changes to them show through
        // the getters.
        this.ontologyClasses = ontologyClasses;
        
        // Headers, tooltips and classes are parallel lists indexed by column and must have equal
        // length. These asserts only run with assertions enabled (-ea). Nothing checks
        // ontologyClasses or groups against them.
        assert headers.size() == tooltips.size();
        assert headers.size() == classes.size();

        this.headers = headers;
        this.tooltips = tooltips;
        this.classes = classes;
        this.groups = groups;
        
        // This sets the back reference that AnnotationGroup needs before its getClasses,
        // getHeaders or getOntologyClasses can be called. It must run after the header, class and
        // ontology fields are set.
        for (AnnotationGroup annotationGroup : groups) {
            annotationGroup.setGroups(this);
        }
    }

    /**
     * Returns the headers of this profile.
     * 
     * @return the headers
     */
    public List<String> getHeaders() {
        return headers;
    }

    /**
     * Returns the tooltips of this profile.
     * 
     * @return the tooltips
     */
    public List<String> getTooltips() {
        return tooltips;
    }

    /**
     * Returns the classes of this profile.
     * 
     * @return the classes
     */
    public List<Class<?>> getClasses() {
        return classes;
    }

    /**
     * Returns the group profiles.
     * 
     * @return the group profiles
     */
    public List<AnnotationGroup> getGroups() {
        return groups;
    }

    /**
     * Returns the number of group profiles.
     * 
     * @return the number of group profiles
     */
    public int size() {
        return groups.size();
    }

    /**
     * Returns the ontology classes of the profile.
     * 
     * @return the ontology classes of the profile
     */
    public List<OntologyClass> getOntologyClasses() {
        return ontologyClasses;
    }    
}
