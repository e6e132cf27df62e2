/*
 * Describes a measurement platform by ID, code, captions, technology and notes, and refers to its
 * organism by object. Its natural key is the short caption alone and does not include the
 * organism; Measure's key builds on it. Equality and hashing use the ID only.
 */
package domain.organism;

import constant.Technology;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;

import java.io.Serializable;

/**
 * A measurement platform (microarray or sequencing) of an organism. The natural key is the short caption.
 */
public class Platform implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String code;
	private String caption;
	private String shortCaption;
	private Technology technology;
	private String notes;
	private Organism organism;

	public Platform() {
	}

	/**
	 * Takes the organism but does not add this platform to that organism's platform list, so the
	 * caller must keep both sides in step.
	 */
	public Platform(Integer id, String code, String caption, String shortCaption, Technology technology, String notes,
			Organism organism) {
		this.id = id;
		this.code = code;
		this.caption = caption;
		this.shortCaption = shortCaption;
		this.technology = technology;
		this.notes = notes;
		this.organism = organism;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getShortCaption() {
		return shortCaption;
	}

	public void setShortCaption(String shortCaption) {
		this.shortCaption = shortCaption;
	}

	public Technology getTechnology() {
		return technology;
	}

	public void setTechnology(Technology technology) {
		this.technology = technology;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Organism getOrganism() {
		return organism;
	}

	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	@Override
	public String getNaturalKey() {
		// Two platforms of different organisms with the same short caption get the same key,
		// because the organism is not part of it.
		return shortCaption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Platform other = (Platform) obj;
		// Only the ID counts; captions, technology, notes and organism are ignored.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
