/*
 * Summarises a gene set by ID, name and genel count without carrying the genels, and compares and
 * hashes by ID only.
 */
package domain.genelset;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * A gene set without its genels.
 */
public class GenelSetTO implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	/**
	 * A plain count that defaults to 0 and is set by the constructor or setter; nothing here keeps
	 * it in step with any genel collection.
	 */
	private int numGenels;

	public GenelSetTO() {
	}

	public GenelSetTO(Integer id, String name, int numGenels) {
		this.id = id;
		this.name = name;
		this.numGenels = numGenels;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumGenels() {
		return numGenels;
	}

	public void setNumGenels(int numGenels) {
		this.numGenels = numGenels;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		GenelSetTO other = (GenelSetTO) obj;
		// Name and count take no part, so two summaries with the same ID are equal even if one
		// holds an older count.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
