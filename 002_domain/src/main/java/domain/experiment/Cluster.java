/*
 * Holds one cluster of cells as a serializable bean with an ID and a caption, referenced by
 * aggregates. Equality and hash code depend only on the ID, so two clusters with null IDs are
 * equal and both hash to 0.
 */
package domain.experiment;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * A cluster of cells of a single-cell experiment.
 */
public class Cluster implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;

	public Cluster() {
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
		Cluster other = (Cluster) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
