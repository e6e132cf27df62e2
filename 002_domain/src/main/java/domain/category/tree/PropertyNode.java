/*
 * One node of the parameter tree, holding a property or a value range and a chip set attached
 * afterwards. Equality and hashing use only the property and the range, so the parent, the
 * children and the chips never affect map or set lookups.
 */
package domain.category.tree;

import domain.PropertyRange;
import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.property.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A node of the parameter tree: a property, or a value range of its numeric property (leaf).
 * Holds the chips annotated with it.
 */
public class PropertyNode implements ProfileElement, Node<PropertyNode> {

	private PropertyNode parent;
	/**
	 * getChildren returns this list itself, not a copy, so changes made through it alter the tree.
	 */
	private List<PropertyNode> children = new ArrayList<>(0);
	private Property property;
	private PropertyRange propertyRange;
	/**
	 * Null until setChips is called, because no constructor sets it.
	 */
	private Set<Chip> chips;

	public PropertyNode() {
	}

	public PropertyNode(PropertyNode parent, Property property) {
		this.parent = parent;
		this.property = property;
	}

	public PropertyNode(PropertyNode parent, PropertyRange propertyRange) {
		this.parent = parent;
		// The property stays null here, and PropertyNodeComparator relies on that to tell range
		// nodes from property nodes.
		this.propertyRange = propertyRange;
	}

	public Property getProperty() {
		return property;
	}

	public PropertyRange getPropertyRange() {
		return propertyRange;
	}

	public Set<Chip> getChips() {
		return chips;
	}

	public void setChips(Set<Chip> chips) {
		this.chips = chips;
	}

	@Override
	public PropertyNode getParent() {
		return parent;
	}

	@Override
	public void setParent(PropertyNode parent) {
		this.parent = parent;
	}

	@Override
	public List<PropertyNode> getChildren() {
		return children;
	}

	@Override
	public int hashCode() {
		return Objects.hash(property, propertyRange);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PropertyNode other = (PropertyNode) obj;
		return Objects.equals(property, other.property) && Objects.equals(propertyRange, other.propertyRange);
	}
}
