/*
 * Holds a named gene set as a live java.util.Set of genels, but identifies it for equality and
 * hashing only by its ID. Iteration, size and add go straight to the private LinkedHashSet.
 * AbstractSet builds contains, remove and the other set operations on top of those three. So
 * elements keep insertion order, and genels with equal IDs are stored once.
 */
package domain.genelset;

import domain.IntegerIdentifiable;
import domain.NamedSet;
import domain.mapping.Genel;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A gene set with its genels. Equal by ID, not by content. The genels are held in a field (not inherited from a
 * java.util set) so that the client's identity map can walk its fields.
 */
public class GenelSet extends AbstractSet<Genel> implements NamedSet<Genel>, IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Final and created here, so each instance starts with an empty set; the constructor copies
	 * the given genels into it rather than keeping the caller's collection.
	 */
	private final Set<Genel> genels = new LinkedHashSet<>();
	private Integer id;
	private String name;
	private String description;
	private Integer collectionId;

	public GenelSet() {
	}

	/**
	 * A null genels collection makes addAll throw a NullPointerException before any field is set.
	 */
	public GenelSet(Integer id, String name, String description, Collection<Genel> genels, Integer collectionId) {
		this.genels.addAll(genels);
		this.id = id;
		this.name = name;
		this.description = description;
		this.collectionId = collectionId;
	}

	@Override
	public Iterator<Genel> iterator() {
		return genels.iterator();
	}

	@Override
	public int size() {
		return genels.size();
	}

	@Override
	public boolean add(Genel genel) {
		return genels.add(genel);
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(Integer collectionId) {
		this.collectionId = collectionId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		GenelSet other = (GenelSet) obj;
		// This replaces AbstractSet's content comparison: sets with the same ID are equal even
		// when their genels differ, and two sets without ID are equal to each other.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
