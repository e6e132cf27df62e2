/*
 * Carries a gene set's ID together with the IDs of its genels, and is compared and hashed by that
 * ID alone.
 */
package domain.genelset;

import domain.IntegerIdentifiable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A user-defined gene set sent with the IDs of its genels.
 */
public class GenelSetGenelTO implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	/**
	 * Starts empty. The constructor and setter store the given set itself rather than a copy, so
	 * later changes by the caller show through.
	 */
	private Set<Integer> genelIds = new HashSet<>();

	public GenelSetGenelTO() {
	}

	public GenelSetGenelTO(Integer id, Set<Integer> genelIds) {
		this.id = id;
		this.genelIds = genelIds;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Set<Integer> getGenelIds() {
		return genelIds;
	}

	public void setGenelIds(Set<Integer> genelIds) {
		this.genelIds = genelIds;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		GenelSetGenelTO other = (GenelSetGenelTO) obj;
		// Sets with equal IDs are equal whatever genel IDs they hold; two without ID compare
		// equal.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
