/*
 * Computes absolute signal statistics (count, mean, standard deviation and confidence-interval
 * half-width) for each measure over groups of chips. For tree-structured groups it also pools
 * child statistics into their parents, with ANOVA and Levene's-test p-values. For technologies
 * other than NGS_AGGR, computeWithIntermediates first makes a depth-first pass computing each
 * node's own statistics, together with IntermediateStatistics holding residual sums. A leaf-first
 * pass then merges each inner node with its children through aggregateStatistics. Both passes
 * share arrays indexed by each node's depth-first row through rowByNode.
 */
package client.statistics;

import client.dsl.DataService;

import constant.Technology;

import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.category.tree.TreeViewNode;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.exception.NotStrictlyPositiveException;

import util.CollectionUtils;
import util.math.MathUtils;
import util.math.StatUtils;
import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.TDistributionInverseCDF;

public class AbsoluteStatisticsHelper extends AbstractStatisticsHelper<AbsoluteStatistics> {
	
	public AbsoluteStatisticsHelper(DataService dataService) {
		super(dataService);
	}
	
	/**
	 * Returns one AbsoluteStatistics array per tree node, indexed by measure. NGS_AGGR data takes
	 * the inherited compute path, while other technologies use computeWithIntermediates, whose
	 * rows follow depth-first order and come back in a fixed-size Arrays.asList list. The
	 * technology is read from an arbitrary measure, so all measures are expected to share one
	 * technology.
	 */
	@Override
	public <T extends Node<T>> List<AbsoluteStatistics[]> compute(
			TreeView<T> treeView, List<Measure> measures, List<T> elements,
			Map<T, Set<Chip>> chipsByT, boolean logScale) {
		List<AbsoluteStatistics[]> results = new ArrayList<>();

		if (measures.isEmpty()) {
			return results;
		}
		Technology technology = CollectionUtils.getArbitraryElement(measures).getPlatform().getTechnology();
		if (technology.equals(Technology.NGS_AGGR)) {
			results = super.compute(treeView, measures, elements, chipsByT, logScale); 
		} else {
			results = Arrays.asList(computeWithIntermediates(treeView, measures, elements, chipsByT, logScale));
		}
		
		return results;
	}
	
	/* (non-Javadoc)
	 * @see client.statistics.AbstractStatisticsHelper#compute(java.util.List, java.util.Set, boolean)
	 */
	@Override
	public AbsoluteStatistics[] compute(final List<Measure> measures, final Set<Chip> chips, final boolean logScale) {
		// Computes statistics for a single chip set without intermediates, one entry per measure;
		// signalData[i] holds the aggregated signals of measures.get(i).
		AbsoluteStatistics[] result = new AbsoluteStatistics[measures.size()];
		
		float[][] signalData = dataService.getSignalDataAggregated(measures, chips, logScale);
		
		for (int i = 0; i < measures.size(); i++) {
			result[i] = computeStatistics(signalData[i], null);
		}
		
		return result;
	}
	
	/**
	 * Computes count, mean, standard deviation and a confidence-interval half-width equal to t
	 * (for n - 1 degrees of freedom) times the standard error. When an IntermediateStatistics is
	 * given, it also stores three values pooled later by aggregateStatistics for ANOVA and
	 * Levene's test. These are the residual sum of squares, the mean absolute residual, and the
	 * sum of squares of the absolute residuals about their own mean.
	 */
	private static AbsoluteStatistics computeStatistics(float[] signals, IntermediateStatistics intermediate) {
		float mean = StatUtils.mean(signals);
		float stdDev = StatUtils.stdDev(signals);
		AbsoluteStatistics statistics = new AbsoluteStatistics(signals.length, mean, stdDev);
		float tValue = TDistributionInverseCDF.inverseCDFApprox(signals.length - 1);
		statistics.setConfIntHalfWidth(tValue * StatUtils.stdError(stdDev, signals.length));
		if (intermediate != null) {
			float[] residuals = residuals(signals, mean);
			float sumSqrResiduals = sumSq(residuals);
			residuals = MathUtils.abs(residuals);
			float meanAbsResiduals = StatUtils.mean(residuals);
			float[] residualsOfAbsResiduals = residuals(residuals, meanAbsResiduals);
			float sumSqrResidualsOfAbsResiduals = sumSq(residualsOfAbsResiduals);
			intermediate.setSumSqrResiduals(sumSqrResiduals);
			intermediate.setMeanAbsResiduals(meanAbsResiduals);
			intermediate.setSumSqrResidualsOfAbsResiduals(sumSqrResidualsOfAbsResiduals);
		}
		return statistics;
	}
	
	private <T extends Node<T>> AbsoluteStatistics[][] computeWithIntermediates(
			TreeView<T> treeView, List<Measure> measures, List<T> elements,
			Map<T, Set<Chip>> chipsByFactor, boolean logScale) {
		// Both arrays are indexed by a node's depth-first row and by measure; rowByNode maps each
		// node to its row for the second pass.
		AbsoluteStatistics[][] result = new AbsoluteStatistics[treeView.size()][measures.size()];
		IntermediateStatistics[][] intermediate = new IntermediateStatistics[treeView.size()][measures.size()];
		Map<TreeViewNode<T>, Integer> rowByNode = new HashMap<TreeViewNode<T>, Integer>();

		int i = 0;
		Iterator<TreeViewNode<T>> depthFirstIterator = treeView.getDepthFirstIterator();
		while (depthFirstIterator.hasNext()) {
			TreeViewNode<T> treeViewNode = depthFirstIterator.next();

			rowByNode.put(treeViewNode, i);
			
			Set<Chip> chips = chipsByFactor.get(treeViewNode.getData());

			// Every node needs a chip set in chipsByFactor, possibly empty; an empty set gives n =
			// 0 defaults that aggregateStatistics skips.
			if (chips.size() > 0) {
				// Calculate absolute statistics
				float[][] signalData = dataService.getSignalDataAggregated(measures, chips, logScale);

				for (int j = 0; j < measures.size(); j++) {
					IntermediateStatistics intermediateStatistics = new IntermediateStatistics();
					result[i][j] = computeStatistics(signalData[j], intermediateStatistics);
					intermediate[i][j] = intermediateStatistics;
				}
			} else {
				// Set empty defaults
				for (int j = 0; j < measures.size(); j++) {
					result[i][j] = new AbsoluteStatistics(0, 0f, 0f);
					intermediate[i][j] = new IntermediateStatistics();
				}
			}
			
			i++;
		}
		
		// Merges each inner node with its children, expecting every child to come before its
		// parent so that child rows already hold pooled values for their whole subtrees.
		Iterator<TreeViewNode<T>> leafFirstIterator = treeView.getLeafFirstIterator();
		while (leafFirstIterator.hasNext()) {
			TreeViewNode<T> treeViewNode = leafFirstIterator.next();
			
			int j;
			i = rowByNode.get(treeViewNode);
			
			if (!treeViewNode.isLeaf()) {
				// Aggregate statistics for each measurement
				for (j = 0; j < measures.size(); j++) {
					// Collect statistics for all sub-nodes
					List<AbsoluteStatistics> statistics = new ArrayList<AbsoluteStatistics>();
					// Position 0 is the node's own statistics, and aggregateStatistics writes the
					// pooled result back into that object.
					statistics.add(result[i][j]);
					List<IntermediateStatistics> intermediateStatistics = new ArrayList<IntermediateStatistics>();
					intermediateStatistics.add(intermediate[i][j]);
					List<TreeViewNode<T>> children = treeViewNode.getChildren();
					for (TreeViewNode<T> child : children) {
						int childRow = rowByNode.get(child);
						statistics.add(result[childRow][j]);
						intermediateStatistics.add(intermediate[childRow][j]);
					}
					aggregateStatistics(statistics, intermediateStatistics);
					result[i][j] = statistics.get(0);
					intermediate[i][j] = intermediateStatistics.get(0);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Per-group sums kept beside AbsoluteStatistics so that groups can be pooled: the residual sum
	 * of squares for ANOVA and the absolute-residual figures for Levene's test.
	 */
	static class IntermediateStatistics {
		
		private float sumSqrResiduals;
		private float meanAbsResiduals;
		private float sumSqrResidualsOfAbsResiduals;

		/**
		 * @return the sumSqrResiduals
		 */
		public float getSumSqrResiduals() {
			return sumSqrResiduals;
		}

		/**
		 * @param sumSqrResiduals the sumSqrResiduals to set
		 */
		public void setSumSqrResiduals(float sumSqrResiduals) {
			this.sumSqrResiduals = sumSqrResiduals;
		}

		/**
		 * @return the meanAbsResiduals
		 */
		public float getMeanAbsResiduals() {
			return meanAbsResiduals;
		}

		/**
		 * @param meanAbsResiduals the meanAbsResiduals to set
		 */
		public void setMeanAbsResiduals(float meanAbsResiduals) {
			this.meanAbsResiduals = meanAbsResiduals;
		}

		/**
		 * @return the sumSqrResidualsOfAbsResiduals
		 */
		public float getSumSqrResidualsOfAbsResiduals() {
			return sumSqrResidualsOfAbsResiduals;
		}

		/**
		 * @param sumSqrResidualsOfAbsResiduals the sumSqrResidualsOfAbsResiduals to set
		 */
		public void setSumSqrResidualsOfAbsResiduals(float sumSqrResidualsOfAbsResiduals) {
			this.sumSqrResidualsOfAbsResiduals = sumSqrResidualsOfAbsResiduals;
		}
		
	}
	
	/**
	 * Pools groups into the first entry, skipping any with n = 0. Count, sum and sum of squared
	 * deviations are merged one group at a time, and each merge adds n1 * n0 / (n1 + n0) times the
	 * squared gap between the means. Example with groups {1,1} and {3,3}: after the first, n0 = 2,
	 * mean0 = 1 and m0 = 0. The second adds 4 * 2 * 2 / 4 = 4, giving n0 = 4, mean0 = 2 and
	 * variance 4 / 3.
	 */
	static void aggregateStatistics(List<AbsoluteStatistics> listOfStatistics, List<IntermediateStatistics> listOfIntermediates) {
		int n0 = 0;
		float mean0 = 0f;
		float variance0 = 0f;
		
		float y0 = n0 * mean0;
		float m0 = 0f;
		
		float sumMeanAbsResiduals = 0f;
		
		for (int i = 0; i < listOfStatistics.size(); i++) {
			AbsoluteStatistics statistics = listOfStatistics.get(i);
			IntermediateStatistics intermediate = listOfIntermediates.get(i);
			
			int n1 = statistics.getN();
			
			if (n1 > 0) {
				// Prepare values for calculation
				float mean1 = statistics.getMean();
				float variance1 = (float) Math.pow(statistics.getStdDev(), 2.d);
				float y1 = n1 * mean1;
				float m1 = (n1 > 1 ? (n1 - 1) * variance1 : 0f);
				float deltaSqr = (mean1 - mean0) * (mean1 - mean0);
				
				// Update pooled sum, sum of squared deviations, count and mean
				y0 += y1;
				m0 += m1 + deltaSqr * n1 * n0 / (n1 + n0);
				n0 += n1;
				mean0 = y0 / n0;
				
				sumMeanAbsResiduals += n1 * intermediate.getMeanAbsResiduals();
			}
		}

		// (m0 = (n0 - 1) * variance0)

		// Calc variance
		variance0 = m0 / (n0 - 1);

		// Calc mean abs residuals
		float meanAbsResiduals = sumMeanAbsResiduals / n0;
		
		// Within-group and between-group sums of squares for a one-way ANOVA on the signals and on
		// the absolute residuals, the latter forming Levene's test.
		float wssANOVA = 0f;
		float bssANOVA = 0f;
		
		float wssLevenesTest = 0f;
		float bssLevenesTest = 0f;
		
		// Only statistics with n > 0 (including the node's own, first position) count as groups
		int numChildren = 0;
		
		for (int i = 0; i < listOfStatistics.size(); i++) {
			AbsoluteStatistics statistics = listOfStatistics.get(i);
			IntermediateStatistics intermediate = listOfIntermediates.get(i);
			
			int n =  statistics.getN();
			
			if (n > 0) {
				numChildren++;
				// SSq values
				wssANOVA += intermediate.getSumSqrResiduals();
				bssANOVA += n * (statistics.getMean() - mean0) * (statistics.getMean() - mean0);
		
				wssLevenesTest += intermediate.getSumSqrResidualsOfAbsResiduals();
				bssLevenesTest += n * (intermediate.getMeanAbsResiduals() - meanAbsResiduals) * (intermediate.getMeanAbsResiduals() - meanAbsResiduals);
			}
		}
		
		AbsoluteStatistics result = listOfStatistics.get(0);
		IntermediateStatistics intermediate = listOfIntermediates.get(0);
		
		result.setN(n0);
		result.setMean(mean0);
		result.setStdDev((float) Math.sqrt(variance0));
		float tValue = TDistributionInverseCDF.inverseCDFApprox(n0 - 1);
		result.setConfIntHalfWidth(tValue * StatUtils.stdError(result.getStdDev(), n0));
		
		// Stores the total sums (within plus between) and the pooled mean absolute residual, so
		// this node can in turn be pooled by its parent.
		intermediate.setSumSqrResiduals(wssANOVA + bssANOVA);
		intermediate.setSumSqrResidualsOfAbsResiduals(wssLevenesTest + bssLevenesTest);
		intermediate.setMeanAbsResiduals(meanAbsResiduals);
		
		float pValueANOVA = pValue(bssANOVA, wssANOVA, numChildren, n0);
		float pValueLevenesTest = pValue(bssLevenesTest, wssLevenesTest, numChildren, n0);
		
		result.setPValueANOVA(pValueANOVA);
		result.setPValueLevenesTest(pValueLevenesTest);
	}

	private static float[] residuals(float[] values, float m) {
		float[] residuals = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			residuals[i] = values[i] - m;
		}
		return residuals;
	}
	
	/**
	 * F = (bss / (k - 1)) / (wss / (N - k)) for k groups and N items; the result stays NaN unless
	 * k is at least 2 and N exceeds k.
	 */
	private static float pValue(float bss, float wss, int numChildren, int numItems) {
		float pValue = Float.NaN;
		if (numChildren - 1 > 0 && numItems - numChildren > 0) {
			float f = (bss / (numChildren - 1)) / (wss / (numItems - numChildren));
			pValue = fTest(f, numChildren - 1, numItems - numChildren);
		}
		return pValue;
	}
	
	/**
	 * Upper-tail probability 1 - CDF(f) of the F distribution, with 0.0001 as the inverse-CDF
	 * accuracy; NaN if the distribution rejects the degrees of freedom.
	 */
	static float fTest(float f, int df1, int df2) {
		float pValue = Float.NaN;
		try {
			FDistribution fDistribution = new FDistribution(df1, df2, 0.0001);
			pValue = Double.valueOf(1 - fDistribution.cumulativeProbability(f)).floatValue();
		} catch (NotStrictlyPositiveException e) {
			// Do nothing
		}
		return pValue;
	}
	
	private static float sumSq(float[] values) {
		float sumSq = 0f;
		for (int i = 0; i < values.length; i++) {
			sumSq += (values[i] * values[i]);
		}
		return sumSq;
	}

}
