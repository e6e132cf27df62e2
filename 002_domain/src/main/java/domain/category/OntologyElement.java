/*
 * Contract for nodes of an ontology tree. It combines integer and natural-key identity with Node
 * navigation and adds caption, hierarchy, category, position, permission, date, notes, ontology
 * and organism accessors. The self-referencing type parameter makes setChildren and the inherited
 * Node methods work with the implementing element type itself.
 */
package domain.category;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.category.tree.Node;
import domain.factor.Ontology;
import domain.organism.Organism;

import java.util.Date;
import java.util.List;

/**
 * An element of an ontology tree, e.g. a factor or a property.
 *
 * @param <T> the element type
 */
public interface OntologyElement<T extends OntologyElement<T>> extends IntegerIdentifiable, NaturalKeyIdentifiable, Node<T> {

	void setId(Integer id);

	/**
	 * Organism is exposed both as an ID and as an object through separate accessors; this contract
	 * does not tie the two together.
	 */
	Integer getOrganismId();

	void setOrganismId(Integer organismId);

	String getCaption();

	void setCaption(String caption);

	String getShortCaption();

	void setShortCaption(String shortCaption);

	String getHierarchyNbr();

	void setHierarchyNbr(String hierarchyNbr);

	Integer getCategoryId();

	void setCategoryId(Integer categoryId);

	Integer getPosition();

	void setPosition(Integer position);

	String getRelationship();

	void setRelationship(String relationship);

	Integer getPermissionId();

	void setPermissionId(Integer permissionId);

	Date getChangeDate();

	void setChangeDate(Date changeDate);

	String getNotes();

	void setNotes(String notes);

	String getInternalNotes();

	void setInternalNotes(String internalNotes);

	Ontology getOntology();

	void setOntology(Ontology ontology);

	/**
	 * Children are typed as T, so one tree holds only elements of the implementing type.
	 */
	void setChildren(List<T> children);

	Organism getOrganism();

	void setOrganism(Organism organism);
}
