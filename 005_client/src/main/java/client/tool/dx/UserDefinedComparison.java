/*
 * Serializable record of a user-built comparison. It holds the experiment item and comparison node
 * it refers to, the treatment and control labels, the chips in each group and the comparison type.
 * The constructor keeps the references it is given, and the getters return them. equals and
 * hashCode cover all seven fields, so two instances with equal fields act as the same key in
 * hash-based collections.
 */
package client.tool.dx;

import client.model.selection.ExperimentItem;
import client.util.dx.ComparisonType;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if every referenced object is serializable as well.
 */
public class UserDefinedComparison implements Serializable {
	private static final long serialVersionUID = 1L;
	private ExperimentItem experimentItem;
	private ComparisonNode comparisonNode;
	private String treatmentLabel;
	private String controlLabel;
	/**
	 * The chip lists are stored as passed, not copied. Changing them later changes equals and
	 * hashCode, so an instance already used as a hash key would no longer be found.
	 */
	private List<Chip> treatmentChips;
	private List<Chip> controlChips;
	private ComparisonType comparisonType;

	public UserDefinedComparison(ExperimentItem experimentItem, ComparisonNode comparisonNode, String treatmentLabel,
			String controlLabel, List<Chip> treatmentChips, List<Chip> controlChips, ComparisonType comparisonType) {
		this.experimentItem = experimentItem;
		this.comparisonNode = comparisonNode;
		this.treatmentLabel = treatmentLabel;
		this.controlLabel = controlLabel;
		this.treatmentChips = treatmentChips;
		this.controlChips = controlChips;
		this.comparisonType = comparisonType;
	}

	public ExperimentItem getExperimentItem() {
		return experimentItem;
	}

	public ComparisonNode getComparisonNode() {
		return comparisonNode;
	}

	public String getTreatmentLabel() {
		return treatmentLabel;
	}

	public String getControlLabel() {
		return controlLabel;
	}

	public List<Chip> getTreatmentChips() {
		return treatmentChips;
	}

	public List<Chip> getControlChips() {
		return controlChips;
	}

	public ComparisonType getComparisonType() {
		return comparisonType;
	}

	/**
	 * Folds all seven fields with the multiplier 31, and a null field contributes 0. It covers the
	 * same fields as equals, which keeps equal objects at equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comparisonNode == null) ? 0 : comparisonNode.hashCode());
		result = prime * result + ((controlChips == null) ? 0 : controlChips.hashCode());
		result = prime * result + ((controlLabel == null) ? 0 : controlLabel.hashCode());
		result = prime * result + ((experimentItem == null) ? 0 : experimentItem.hashCode());
		result = prime * result + ((comparisonType == null) ? 0 : comparisonType.hashCode());
		result = prime * result + ((treatmentChips == null) ? 0 : treatmentChips.hashCode());
		result = prime * result + ((treatmentLabel == null) ? 0 : treatmentLabel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a base instance even
		// when all fields match.
		if (getClass() != obj.getClass())
			return false;
		UserDefinedComparison other = (UserDefinedComparison) obj;
		if (comparisonNode == null) {
			if (other.comparisonNode != null)
				return false;
		} else if (!comparisonNode.equals(other.comparisonNode))
			return false;
		// Lists compare element by element in order, so the same chips in a different order make
		// two comparisons unequal.
		if (controlChips == null) {
			if (other.controlChips != null)
				return false;
		} else if (!controlChips.equals(other.controlChips))
			return false;
		if (controlLabel == null) {
			if (other.controlLabel != null)
				return false;
		} else if (!controlLabel.equals(other.controlLabel))
			return false;
		if (experimentItem == null) {
			if (other.experimentItem != null)
				return false;
		} else if (!experimentItem.equals(other.experimentItem))
			return false;
		// comparisonType is compared by reference, while the other non-null fields use equals.
		if (comparisonType == null) {
			if (other.comparisonType != null)
				return false;
		} else if (comparisonType != other.comparisonType)
			return false;
		if (treatmentChips == null) {
			if (other.treatmentChips != null)
				return false;
		} else if (!treatmentChips.equals(other.treatmentChips))
			return false;
		if (treatmentLabel == null) {
			if (other.treatmentLabel != null)
				return false;
		} else if (!treatmentLabel.equals(other.treatmentLabel))
			return false;
		return true;
	}

	/**
	 * Joins each field's own toString, so a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "UserDefinedComparison [experimentItem=" + experimentItem + ", comparisonNode=" + comparisonNode
				+ ", treatmentLabel=" + treatmentLabel + ", controlLabel=" + controlLabel + ", treatmentChips="
				+ treatmentChips + ", controlChips=" + controlChips + ", comparisonType=" + comparisonType + "]";
	}

}
