package domain;

import domain.property.Property;
import domain.property.TupleTrait;

import java.io.Serializable;

import util.traits.TraitUtils;

/**
 * An annotation of a chip with a property. The server sends the property ID; the client resolves the property.
 * Elements of a tuple trait know their tuple and their index in it. Traits are equal if they have the same class,
 * property and value.
 */
public abstract class Trait implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer propertyId;
	private Property property;
	private TupleTrait parent;
	private int index;

	public Integer getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(Integer propertyId) {
		this.propertyId = propertyId;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	public TupleTrait getParent() {
		return parent;
	}

	public void setParent(TupleTrait parent) {
		this.parent = parent;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Trait && TraitUtils.equals(this, (Trait) obj);
	}

	@Override
	public int hashCode() {
		String value = TraitUtils.getValue(this);
		return 31 * (propertyId == null ? 0 : propertyId.hashCode()) + (value == null ? 0 : value.hashCode());
	}
}
