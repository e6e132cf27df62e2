/*
 * Holds one numeric range of a property, with a separate unit and suffix for each bound so the two
 * ends can be labelled differently. The six-argument constructor gives both bounds the same unit
 * and suffix. The no-argument constructor leaves every field null until its setter is called.
 * equals and hashCode compare property, bounds, units and suffixes but not precision, so ranges
 * that differ only in precision are equal.
 */
package domain;

import domain.property.Property;

import java.io.Serializable;
import java.util.Objects;

/**
 * A range of values of a numeric property: from the lower bound (inclusive, null for no lower bound) to the upper
 * bound (exclusive, null for no upper bound).
 */
public class PropertyRange implements Serializable {
	private static final long serialVersionUID = 1L;

	private Property property;
	private Float lowerBound;
	private Float upperBound;
	private Integer precision;
	private String lowerUnit;
	private String upperUnit;
	private String lowerSuffix;
	private String upperSuffix;

	public PropertyRange() {
	}

	/**
	 * The single unit and suffix go to both the lower and the upper fields; the setters can set
	 * them apart afterwards.
	 */
	public PropertyRange(Property property, Float lowerBound, Float upperBound, Integer precision, String unit,
			String suffix) {
		this.property = property;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.precision = precision;
		this.lowerUnit = unit;
		this.upperUnit = unit;
		this.lowerSuffix = suffix;
		this.upperSuffix = suffix;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	public Float getLowerBound() {
		return lowerBound;
	}

	/**
	 * Bounds are mutable and take part in hashCode, so changing one on a range already held in a
	 * HashSet or HashMap leaves it under a stale hash.
	 */
	public void setLowerBound(Float lowerBound) {
		this.lowerBound = lowerBound;
	}

	public Float getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Float upperBound) {
		this.upperBound = upperBound;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public String getLowerUnit() {
		return lowerUnit;
	}

	public void setLowerUnit(String lowerUnit) {
		this.lowerUnit = lowerUnit;
	}

	public String getUpperUnit() {
		return upperUnit;
	}

	public void setUpperUnit(String upperUnit) {
		this.upperUnit = upperUnit;
	}

	public String getLowerSuffix() {
		return lowerSuffix;
	}

	public void setLowerSuffix(String lowerSuffix) {
		this.lowerSuffix = lowerSuffix;
	}

	public String getUpperSuffix() {
		return upperSuffix;
	}

	public void setUpperSuffix(String upperSuffix) {
		this.upperSuffix = upperSuffix;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PropertyRange other = (PropertyRange) obj;
		// Objects.equals treats two nulls as equal, so two open-ended ranges (e.g. lower null,
		// upper 0) match when their other fields agree.
		return Objects.equals(property, other.property) && Objects.equals(lowerBound, other.lowerBound)
				&& Objects.equals(upperBound, other.upperBound) && Objects.equals(lowerUnit, other.lowerUnit)
				&& Objects.equals(upperUnit, other.upperUnit) && Objects.equals(lowerSuffix, other.lowerSuffix)
				&& Objects.equals(upperSuffix, other.upperSuffix);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the seven fields that equals compares, so equal ranges get equal hash
		// codes; precision is left out of both.
		return Objects.hash(property, lowerBound, upperBound, lowerUnit, upperUnit, lowerSuffix, upperSuffix);
	}
}
