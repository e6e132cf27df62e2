/*
 * Mutable record of an ontology property that is both a tree node, through a parent reference and
 * a list of children, and an ontology element with a caption, a category id and an owning
 * ontology. Setters trim string values, while the full constructor stores every argument as given.
 * Equality and hash code depend on the id alone. The natural key combines the ontology's prefix
 * with the category id, in the prefix:categoryId form that NaturalKeyHandler reads.
 */
package domain.property;

import constant.PropertyType;
import constant.TimeFormat;

import domain.Identifiable;
import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.category.OntologyElement;
import domain.category.tree.Node;
import domain.factor.Ontology;
import domain.organism.Organism;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Property implements IntegerIdentifiable, NaturalKeyIdentifiable, Node<Property>, OntologyElement<Property>, Serializable {
    
    private Integer id;
    
    /**
     * Stored independently of organism; setting one does not update the other.
     */
    private Integer organismId;
    
    private String caption;
    
    private String shortCaption;
    
    private String hierarchyNbr;
    
    /**
     * Part of the natural key, and the value NaturalKeyHandler compares while walking parent
     * chains.
     */
    private Integer categoryId;
    
    private Integer position;
    
    private String relationship;
    
    private PropertyType type;
    
    private TimeFormat timeFormat;
    
    private Integer floatPrecision;
    
    private String defaultUnit;
    
    private String defaultSuffix;
    
    private Integer permissionId;
    
    private Date changeDate;
    
    private String defaultRanges;
    
    private String notes;
    
    private String internalNotes;
    
    /**
     * Must be set before getNaturalKey is called, since that method reads the prefix from it.
     */
    private Ontology ontology;
    
    /**
     * NaturalKeyHandler follows this reference upward, and a null parent ends the walk.
     */
    private Property parent;
    
    /**
     * Starts as an empty list so that getChildren returns a list on a new instance; setChildren
     * replaces this reference with whatever is passed, null included.
     */
    private List<Property> children = new ArrayList<>(0);
    
    private Organism organism;
    
    @Override
    public Integer getId() {
        return id;
    }
    
    @Override
    public void setId(Integer id) {
        this.id = id;
    }
    
    @Override
    public Integer getOrganismId() {
        return organismId;
    }
    
    @Override
    public void setOrganismId(Integer organismId) {
        this.organismId = organismId;
    }
    
    @Override
    public String getCaption() {
        return caption;
    }
    
    @Override
    public void setCaption(String caption) {
        // Null stays null and surrounding whitespace is removed: "  Leaf area " becomes "Leaf
        // area", and a blank string becomes empty rather than null. The other string setters
        // follow the same rule.
        this.caption = caption == null ? null : caption.trim();
    }
    
    @Override
    public String getShortCaption() {
        return shortCaption;
    }
    
    @Override
    public void setShortCaption(String shortCaption) {
        this.shortCaption = shortCaption == null ? null : shortCaption.trim();
    }
    
    @Override
    public String getHierarchyNbr() {
        return hierarchyNbr;
    }
    
    @Override
    public void setHierarchyNbr(String hierarchyNbr) {
        this.hierarchyNbr = hierarchyNbr == null ? null : hierarchyNbr.trim();
    }
    
    @Override
    public Integer getCategoryId() {
        return categoryId;
    }
    
    @Override
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
    
    @Override
    public Integer getPosition() {
        return position;
    }
    
    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }
    
    @Override
    public String getRelationship() {
        return relationship;
    }
    
    @Override
    public void setRelationship(String relationship) {
        this.relationship = relationship == null ? null : relationship.trim();
    }
    
    public PropertyType getType() {
        return type;
    }
    
    public void setType(PropertyType type) {
        this.type = type;
    }
    
    public TimeFormat getTimeFormat() {
        return timeFormat;
    }
    
    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }
    
    public Integer getFloatPrecision() {
        return floatPrecision;
    }
    
    public void setFloatPrecision(Integer floatPrecision) {
        this.floatPrecision = floatPrecision;
    }
    
    public String getDefaultUnit() {
        return defaultUnit;
    }
    
    public void setDefaultUnit(String defaultUnit) {
        this.defaultUnit = defaultUnit == null ? null : defaultUnit.trim();
    }
    
    public String getDefaultSuffix() {
        return defaultSuffix;
    }
    
    public void setDefaultSuffix(String defaultSuffix) {
        this.defaultSuffix = defaultSuffix == null ? null : defaultSuffix.trim();
    }
    
    @Override
    public Integer getPermissionId() {
        return permissionId;
    }
    
    @Override
    public void setPermissionId(Integer permissionId) {
        this.permissionId = permissionId;
    }
    
    @Override
    public Date getChangeDate() {
        return changeDate;
    }
    
    @Override
    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }
    
    public String getDefaultRanges() {
        return defaultRanges;
    }
    
    public void setDefaultRanges(String defaultRanges) {
        this.defaultRanges = defaultRanges == null ? null : defaultRanges.trim();
    }
    
    @Override
    public String getNotes() {
        return notes;
    }
    
    @Override
    public void setNotes(String notes) {
        this.notes = notes == null ? null : notes.trim();
    }
    
    @Override
    public String getInternalNotes() {
        return internalNotes;
    }
    
    @Override
    public void setInternalNotes(String internalNotes) {
        this.internalNotes = internalNotes == null ? null : internalNotes.trim();
    }
    
    @Override
    public Ontology getOntology() {
        return ontology;
    }
    
    @Override
    public void setOntology(Ontology ontology) {
        this.ontology = ontology;
    }
    
    @Override
    public Property getParent() {
        return parent;
    }
    
    @Override
    public void setParent(Property parent) {
        this.parent = parent;
    }
    
    @Override
    public List<Property> getChildren() {
        return children;
    }
    
    @Override
    public void setChildren(List<Property> children) {
        // Keeps the given list itself, so later changes the caller makes to that list show up
        // here.
        this.children = children;
    }
    
    @Override
    public Organism getOrganism() {
        return organism;
    }
    
    @Override
    public void setOrganism(Organism organism) {
        this.organism = organism;
    }
    
    @Override
    public boolean equals(Object that) {
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // Property, even with the same id.
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (this.getClass() != that.getClass()) {
            return false;
        }
        final Identifiable other = (Identifiable) that;
        // Ids are compared by value, and two instances that both have a null id count as equal.
        return this.getId() == null ? other.getId() == null : this.getId().equals(other.getId());
    }
    
    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, and equal ids give equal hashes.
        return this.getId() == null ? 0 : this.getId().hashCode();
    }
    
    /**
     * Leaves every field null except children.
     */
    public Property() {
    }
    
    /**
     * Assigns fields directly, so captions and other strings are not trimmed here as they are by
     * the setters. Children keep their default empty list because no argument sets them.
     */
    public Property(Integer id, Integer organismId, String caption, String shortCaption, String hierarchyNbr, Integer categoryId, Integer position, String relationship, PropertyType type, TimeFormat timeFormat, Integer floatPrecision, String defaultUnit, String defaultSuffix, Integer permissionId, Date changeDate, String defaultRanges, String notes, String internalNotes, Ontology ontology, Property parent, Organism organism) {
        this.id = id;
        this.organismId = organismId;
        this.caption = caption;
        this.shortCaption = shortCaption;
        this.hierarchyNbr = hierarchyNbr;
        this.categoryId = categoryId;
        this.position = position;
        this.relationship = relationship;
        this.type = type;
        this.timeFormat = timeFormat;
        this.floatPrecision = floatPrecision;
        this.defaultUnit = defaultUnit;
        this.defaultSuffix = defaultSuffix;
        this.permissionId = permissionId;
        this.changeDate = changeDate;
        this.defaultRanges = defaultRanges;
        this.notes = notes;
        this.internalNotes = internalNotes;
        this.ontology = ontology;
        this.parent = parent;
        this.organism = organism;
    }
    
    @Override
    public String getNaturalKey() {
        // With prefix "CO_1" and category id 123 this gives "CO_1:123", which
        // parseCaptionPrefixCategoryId reads back as prefix "CO_1" and id 123. A null category id
        // gives "CO_1:null", and a null ontology throws.
        return ontology.getPrefix() + ":" + categoryId;
    }
}
