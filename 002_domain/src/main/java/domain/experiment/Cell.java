/*
 * Holds one single cell as a serializable bean: an ID, a caption and the ID of its aggregate, so
 * it links to the aggregate by number rather than by object reference. Equality and hash code use
 * the ID alone.
 */
package domain.experiment;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * A single cell of an aggregate.
 */
public class Cell implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;
	private Integer aggregateId;

	public Cell() {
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

	public Integer getAggregateId() {
		return aggregateId;
	}

	public void setAggregateId(Integer aggregateId) {
		this.aggregateId = aggregateId;
	}

	/**
	 * Two cells whose IDs are both null count as equal, so unsaved cells collapse to one entry in
	 * a hash set.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Cell other = (Cell) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
