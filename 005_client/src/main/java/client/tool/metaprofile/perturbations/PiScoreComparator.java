/*
 * Orders comparison nodes by descending pi score, looked up in a map given at construction. A node
 * with no statistics counts as NaN, and NaN scores sort after all real scores. If the map itself
 * is null, every pair compares equal, so the input order is kept.
 */
package client.tool.metaprofile.perturbations;

import domain.category.tree.ComparisonNode;

import java.util.Comparator;
import java.util.Map;

import util.math.statistics.ComparisonStatistics;

public class PiScoreComparator implements Comparator<ComparisonNode> {

	private Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode;

	public PiScoreComparator(Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode) {
		this.statisticsByComparisonNode = statisticsByComparisonNode;
	}

	@Override
	public int compare(ComparisonNode o1, ComparisonNode o2) {
		if (statisticsByComparisonNode == null) {
			return 0;
		}

		ComparisonStatistics cs1 = statisticsByComparisonNode.get(o1);
		ComparisonStatistics cs2 = statisticsByComparisonNode.get(o2);
		float r1 = cs1 == null ? Float.NaN : cs1.getPiScore();
		float r2 = cs2 == null ? Float.NaN : cs2.getPiScore();
		if (Float.isNaN(r1) && !Float.isNaN(r2)) {
			return 1;
		} else if (!Float.isNaN(r1) && Float.isNaN(r2)) {
			return -1;
		} else if (Float.isNaN(r1) && Float.isNaN(r2)) {
			return 0;
		}
		// Negated signum gives descending order; for example r1=0.9, r2=0.4 gives signum(0.5)=1,
		// negated to -1, so o1 comes first.
		return (int) -Math.signum(r1 - r2);
	}
}
