package client.statistics;

import static org.junit.Assert.assertEquals;

import client.statistics.AbsoluteStatisticsHelper.IntermediateStatistics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import util.math.statistics.AbsoluteStatistics;

/**
 * The statistics of a tree's inner nodes, aggregated from their children as the condition and gene search trees do.
 */
public class AbsoluteStatisticsHelperTest {

	/** Adds a leaf of the two samples a and b. */
	private static void addLeaf(List<AbsoluteStatistics> statistics, List<IntermediateStatistics> intermediates,
			float a, float b) {
		// For the two samples a and b the mean is (a + b) / 2 and each residual is |a - b| / 2.
		// For {1, 2} that is mean 1.5, residuals 0.5, a sum of squared residuals of 0.5 and a
		// standard deviation of sqrt(0.5) with n - 1 = 1.
		float halfRange = Math.abs(a - b) / 2;
		statistics.add(new AbsoluteStatistics(2, (a + b) / 2, (float) Math.sqrt(2 * halfRange * halfRange)));
		IntermediateStatistics intermediate = new IntermediateStatistics();
		intermediate.setSumSqrResiduals(2 * halfRange * halfRange);
		intermediate.setMeanAbsResiduals(halfRange);
		intermediates.add(intermediate);
	}

	@Test
	public void theAnovaOfANodeCountsTheSpreadWithinItsInnerChildren() {
		// an inner node without samples of its own, with the leaves {1, 2} and {5, 6}
		List<AbsoluteStatistics> inner = new ArrayList<>(List.of(new AbsoluteStatistics(0, 0f, 0f)));
		List<IntermediateStatistics> innerIntermediates = new ArrayList<>(List.of(new IntermediateStatistics()));
		addLeaf(inner, innerIntermediates, 1f, 2f);
		addLeaf(inner, innerIntermediates, 5f, 6f);
		AbsoluteStatisticsHelper.aggregateStatistics(inner, innerIntermediates);

		// its parent, without samples of its own, with the inner node and the leaf {7, 8}
		List<AbsoluteStatistics> parent = new ArrayList<>(List.of(new AbsoluteStatistics(0, 0f, 0f), inner.get(0)));
		List<IntermediateStatistics> parentIntermediates = new ArrayList<>(
				List.of(new IntermediateStatistics(), innerIntermediates.get(0)));
		addLeaf(parent, parentIntermediates, 7f, 8f);
		AbsoluteStatisticsHelper.aggregateStatistics(parent, parentIntermediates);

		// the one-way ANOVA of {1, 2, 5, 6} against {7, 8}: F = 4.88 on 1 and 4 degrees of freedom
		assertEquals(6, parent.get(0).getN());
		// Between groups 4 * (3.5 - 29/6)^2 + 2 * (7.5 - 29/6)^2 = 21.33. Within groups 17 (all
		// four samples of the inner node) + 0.5 = 17.5. F = 21.33 / (17.5 / 4) = 4.88.
		assertEquals(0.092f, parent.get(0).getPValueANOVA(), 0.005f);
	}
}
