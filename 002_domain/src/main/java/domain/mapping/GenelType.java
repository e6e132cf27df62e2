/*
 * Names a kind of genel by ID and caption. Its natural key is the caption alone, and Genel's
 * natural key embeds that caption.
 */
package domain.mapping;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;

import java.io.Serializable;

/**
 * A kind of genel (gene, transcript, protein, probeset). The natural key is the caption.
 */
public class GenelType implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;

	public GenelType() {
	}

	public GenelType(Integer id, String caption) {
		this.id = id;
		this.caption = caption;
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
		// Returns null when no caption is set; string concatenation in Genel's natural key then
		// inserts the text null.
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
		GenelType other = (GenelType) obj;
		// Equality goes by ID, not by the natural key, so two types with the same caption but
		// different IDs are not equal.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
