package domain.category.tree;

import domain.category.ProfileElement;
import domain.factor.Comparison;
import domain.factor.Factor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A node of the perturbation tree: either a factor of the ontology (inner node) or a comparison
 * whose primary treatment factor is that factor (leaf).
 */
public class ComparisonNode implements ProfileElement, Node<ComparisonNode>, Serializable {

	private static final long serialVersionUID = 1L;

	private ComparisonNode parent;
	private List<ComparisonNode> children = new ArrayList<>(0);
	private Factor factor;
	private Comparison comparison;
	private int comparisonNbr;
	private boolean groupMember;

	public ComparisonNode() {
	}

	public ComparisonNode(ComparisonNode parent, Factor factor) {
		this.parent = parent;
		this.factor = factor;
	}

	/**
	 * @param comparisonNbr number of the comparison within its experiment
	 */
	public ComparisonNode(ComparisonNode parent, Factor factor, Comparison comparison, int comparisonNbr) {
		this(parent, factor);
		this.comparison = comparison;
		this.comparisonNbr = comparisonNbr;
	}

	public Factor getFactor() {
		return factor;
	}

	public Comparison getComparison() {
		return comparison;
	}

	public int getComparisonNbr() {
		return comparisonNbr;
	}

	/**
	 * @return whether other comparisons with the same treatment and control factors exist
	 */
	public boolean isGroupMember() {
		return groupMember;
	}

	public void setGroupMember(boolean groupMember) {
		this.groupMember = groupMember;
	}

	/**
	 * @return "treatment / control" for a comparison, else the caption of the factor
	 */
	public String getCaption() {
		if (comparison != null) {
			return comparison.getRs2PrimaryFactor().getCaption() + " / " + comparison.getRs1PrimaryFactor().getCaption();
		}
		return factor != null ? factor.getCaption() : null;
	}

	@Override
	public ComparisonNode getParent() {
		return parent;
	}

	@Override
	public void setParent(ComparisonNode parent) {
		this.parent = parent;
	}

	@Override
	public List<ComparisonNode> getChildren() {
		return children;
	}

	@Override
	public int hashCode() {
		return Objects.hash(factor, comparison);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ComparisonNode other = (ComparisonNode) obj;
		return Objects.equals(factor, other.factor) && Objects.equals(comparison, other.comparison);
	}

	@Override
	public String toString() {
		return "ComparisonNode [" + getCaption() + "]";
	}
}
