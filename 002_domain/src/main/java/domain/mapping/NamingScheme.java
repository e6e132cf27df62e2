/*
 * Names a scheme under which genel aliases are given; it is identified by ID for equality and
 * hashing and by caption as its natural key.
 */
package domain.mapping;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;

import java.io.Serializable;

/**
 * A naming scheme of genel aliases (e.g. a gene symbol nomenclature). The natural key is the caption.
 */
public class NamingScheme implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;

	public NamingScheme() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public String getNaturalKey() {
		// Alias builds its natural key from getCaption directly, which returns this same string.
		return caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		NamingScheme other = (NamingScheme) obj;
		// Two schemes with equal captions but different IDs are not equal, and keys in Organism's
		// link map follow this ID equality.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
