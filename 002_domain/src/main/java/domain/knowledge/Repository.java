/*
 * Names a repository by ID and caption, comparing and hashing instances by ID only, so they can
 * serve as map keys and be deduplicated.
 */
package domain.knowledge;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * A data repository (e.g. GEO, ArrayExpress) or a publication database.
 */
public class Repository implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;

	public Repository() {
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
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Repository other = (Repository) obj;
		// The caption is ignored here; instances without ID are all equal to each other and all
		// hash to 0.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
