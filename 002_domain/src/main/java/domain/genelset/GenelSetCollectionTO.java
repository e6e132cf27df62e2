/*
 * Describes one node in a tree of gene set collections. It lists the gene set summaries filed
 * directly under it and links to its parent and children through the Node interface. Equality and
 * hashing use only the ID, so the parent and child links are never followed there.
 */
package domain.genelset;

import domain.IntegerIdentifiable;
import domain.category.tree.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A collection of gene sets in a tree of collections.
 */
public class GenelSetCollectionTO implements IntegerIdentifiable, Node<GenelSetCollectionTO>, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	/**
	 * Starts empty so size can iterate without a null check; the setter stores the given list
	 * itself, not a copy.
	 */
	private List<GenelSetTO> genelSets = new ArrayList<>();
	private GenelSetCollectionTO parent;
	private List<GenelSetCollectionTO> children = new ArrayList<>();

	public GenelSetCollectionTO() {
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

	public List<GenelSetTO> getGenelSets() {
		return genelSets;
	}

	public void setGenelSets(List<GenelSetTO> genelSets) {
		this.genelSets = genelSets;
	}

	@Override
	public GenelSetCollectionTO getParent() {
		return parent;
	}

	@Override
	public void setParent(GenelSetCollectionTO parent) {
		this.parent = parent;
	}

	@Override
	public List<GenelSetCollectionTO> getChildren() {
		return children;
	}

	public void setChildren(List<GenelSetCollectionTO> children) {
		this.children = children;
	}

	/**
	 * @return the number of gene sets of this collection and its sub-collections
	 */
	public int size() {
		// Sums over the whole subtree by recursion: a collection with 2 sets and one child holding
		// 3 sets, whose own child holds 1, gives 2 + (3 + 1) = 6. The children links must form a
		// tree for the recursion to end.
		int size = genelSets.size();
		for (GenelSetCollectionTO child : children) {
			size += child.size();
		}
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		GenelSetCollectionTO other = (GenelSetCollectionTO) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
