/*
 * Holds one term of an ontology tree as a serializable bean implementing the ontology element
 * contract, with descriptive fields, its ontology and organism, and the parent and child links
 * that TreeUtils and TreeView walk. The links are plain fields: setting a parent does not add the
 * factor to that parent's children, so callers keep both sides in step. The natural key joins the
 * ontology prefix and the category ID, and equality uses only the database ID.
 */
package domain.factor;

import domain.category.OntologyElement;
import domain.category.ProfileElement;
import domain.organism.Organism;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A term of an ontology tree (anatomy, cell type, perturbation, research area...) that experiments
 * and replicas are annotated with. The natural key is prefix:category ID.
 */
public class Factor implements OntologyElement<Factor>, ProfileElement, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer organismId;
	private String caption;
	private String shortCaption;
	private String hierarchyNbr;
	private Integer categoryId;
	private Integer position;
	private String relationship;
	private Integer permissionId;
	private Date changeDate;
	private String notes;
	private String internalNotes;
	/**
	 * Must be set before getNaturalKey is called, which reads its prefix.
	 */
	private Ontology ontology;
	/**
	 * Null for a top-level term; TreeUtils.getRoots also treats a factor as a root when its parent
	 * is outside the given collection.
	 */
	private Factor parent;
	/**
	 * Starts empty; TreeView builds its view nodes from this list through getChildren, so this
	 * order is the view's order before any sort, and a null list set here makes the view
	 * construction throw.
	 */
	private List<Factor> children = new ArrayList<>();
	private Organism organism;

	public Factor() {
	}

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
		this.caption = caption;
	}

	@Override
	public String getShortCaption() {
		return shortCaption;
	}

	@Override
	public void setShortCaption(String shortCaption) {
		this.shortCaption = shortCaption;
	}

	@Override
	public String getHierarchyNbr() {
		return hierarchyNbr;
	}

	@Override
	public void setHierarchyNbr(String hierarchyNbr) {
		this.hierarchyNbr = hierarchyNbr;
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
		this.relationship = relationship;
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

	@Override
	public String getNotes() {
		return notes;
	}

	@Override
	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public String getInternalNotes() {
		return internalNotes;
	}

	@Override
	public void setInternalNotes(String internalNotes) {
		this.internalNotes = internalNotes;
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
	public Factor getParent() {
		return parent;
	}

	@Override
	public void setParent(Factor parent) {
		this.parent = parent;
	}

	@Override
	public List<Factor> getChildren() {
		return children;
	}

	@Override
	public void setChildren(List<Factor> children) {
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

	/**
	 * With prefix P and category ID 12 the key is P, then PREFIX_DELIMITER, then 12; a null
	 * category ID becomes the text null through string concatenation.
	 */
	@Override
	public String getNaturalKey() {
		return ontology.getPrefix() + PREFIX_DELIMITER + categoryId;
	}

	/**
	 * Two factors with equal IDs are equal even when their ontologies or parents differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Factor other = (Factor) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
