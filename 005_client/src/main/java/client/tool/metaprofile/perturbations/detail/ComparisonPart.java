/*
 * Identifies one side of a comparison node, either treatment (shown as experimental) or control.
 * One node can then form two separate detail groups. Equality and hashing use both the node and
 * the side flag, so the two sides of the same node are never equal.
 */
package client.tool.metaprofile.perturbations.detail;

import domain.category.ProfileElement;
import domain.category.tree.ComparisonNode;

public class ComparisonPart implements ProfileElement {

	private ComparisonNode comparisonNode;
	private boolean treatment;

	public ComparisonPart(ComparisonNode comparisonNode, boolean treatment) {
		this.comparisonNode = comparisonNode;
		this.treatment = treatment;
	}

	public ComparisonNode getComparisonNode() {
		return comparisonNode;
	}

	public boolean isTreatment() {
		return treatment;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comparisonNode == null) ? 0 : comparisonNode.hashCode());
		// 1231 and 1237 are the values that Boolean.hashCode uses for true and false.
		result = prime * result + (treatment ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComparisonPart other = (ComparisonPart) obj;
		// A null node equals only another null node, which keeps equals consistent with the null
		// handling in hashCode.
		if (comparisonNode == null) {
			if (other.comparisonNode != null)
				return false;
		} else if (!comparisonNode.equals(other.comparisonNode))
			return false;
		if (treatment != other.treatment)
			return false;
		return true;
	}
}
