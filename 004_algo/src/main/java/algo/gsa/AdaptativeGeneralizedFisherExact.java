package algo.gsa;

import java.util.Arrays;

/**
 * Implements adaptive sampling for the test {@code GeneralizedFisherExact.scalarProductPermutedTest}, where we cut early the number
 * of permutations we need to test.
 * 
 *
 */
public class AdaptativeGeneralizedFisherExact extends AdaptiveSamplingPValues<double[]> {
	
	private double[] center;
	private double[] scrambled;
	private double[][] geneVectors;
	
	public AdaptativeGeneralizedFisherExact(double[] center, double[][] geneVectors) {
		super();
		this.center = center;
		this.scrambled = Arrays.copyOf(center, center.length);
		
		this.geneVectors = geneVectors;
	}

	@Override
	protected double[] getScores(double[] resampling,double[] pValues) {
		// scores are only computed for the p-values not yet settled, from the given vector
		double[] result = new double[geneVectors.length];
		for (int i = 0; i < geneVectors.length; i++) {
			if (pValues[i] == 0 )
			result[i] = VectorOperations.scalarProduct(resampling, geneVectors[i]);
		}
		return result;
	}

	@Override
	protected double[] getReSampling() {
		RandomPermutationAndRotation.permuteRandomly(scrambled);
		return scrambled;
	}

	@Override
	protected double[] getOriginal() {
		return center;
	}
	
	

}
