/*
 * Holds one ontology as a serializable bean: a prefix, a caption, an ontology class, an organism
 * ID and notes, with a no-arg constructor for bean use and a full constructor.
 * Factor.getNaturalKey reads the prefix, so it is the part of a factor's key that names its
 * ontology. Equality and hash code use the ID alone.
 */
package domain.factor;

import constant.OntologyClass;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * An ontology that factors or properties belong to, of one ontology class.
 */
public class Ontology implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String prefix;
	private String caption;
	/**
	 * Named with a trailing underscore because class is a reserved word in Java; its accessors
	 * keep the same name.
	 */
	private OntologyClass class_;
	private Integer organismId;
	private String notes;

	public Ontology() {
	}

	/**
	 * Stores the arguments as given with no checks, so any of them may be null.
	 */
	public Ontology(Integer id, String prefix, String caption, OntologyClass class_, Integer organismId, String notes) {
		this.id = id;
		this.prefix = prefix;
		this.caption = caption;
		this.class_ = class_;
		this.organismId = organismId;
		this.notes = notes;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public OntologyClass getClass_() {
		return class_;
	}

	public void setClass_(OntologyClass class_) {
		this.class_ = class_;
	}

	public Integer getOrganismId() {
		return organismId;
	}

	public void setOrganismId(Integer organismId) {
		this.organismId = organismId;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Ontology other = (Ontology) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
