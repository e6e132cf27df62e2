package algo.gsa;

/**
 * Adaptive sampling approach to compute for T, for t in range(0,maxResampling), if s(T,t) < scores(original)
 *
 * @param <T> types for the scored
 */
public abstract class AdaptiveSamplingPValues<T> {

	/**
	 * Scores within 1e-8 below the reference still count as at least as extreme.
	 */
	private static final double TOLERANCE =1E-8; // tolerate numeric noise

	/**
	 * Compute the adaptive sampling PValues
	 * 
	 * @param nbPValues number of PValues
	 * @param maxMoreExtreme maximum number of times -1- random n-th score is greater than the original one. On computing the PValues, -2-, we will divide by the number of
	 * 	resampled arrays (cut early)
	 * @param maxResampling number of samples we are going to test
	 * @return PValues greater than 0 and at most 1
	 */
	public double[] getPValues(int nbPValues, int maxMoreExtreme, int maxResampling) {
		double[] pValues_ = new double[nbPValues];
		// An all-zero array marks every entry unsettled, so all reference scores are computed.
		double[] referenceScores = getScores(getOriginal(), pValues_);

		int[] counts = new int[nbPValues];
		int nbZeroPValues = nbPValues;
		for (int i = 0; i < maxResampling; i++) {
			T resampling = getReSampling();
			double[] scores = getScores(resampling, pValues_);

			for (int j = 0; j < nbPValues; j++) {
				// 0 means still open; a settled p-value is always > 0.
				if (pValues_[j]>0)
					continue;
				if ( scores[j] >= referenceScores[j] -TOLERANCE) {
					counts[j]++;
					if (counts[j] == maxMoreExtreme) {
						// Early stop: e.g. reaching 10 hits after 200 resamplings gives 10/200 =
						// 0.05. maxMoreExtreme must be at least 1 or nothing ever settles.
						pValues_[j] = maxMoreExtreme*1.0/(i+1);
						nbZeroPValues--;
					}
				}
			}		
			
			if (nbZeroPValues == 0)
				break;
		}
		
		for (int j = 0; j < nbPValues; j++) {
			if (pValues_[j] == 0) {				
				// Open entries count the original as a permutation, e.g. 0 hits in 999 gives
				// 1/1000; never 0.
				pValues_[j] = (counts[j]+1)*1.0 / (maxResampling+1);
			}
		}
		
		return pValues_;
	}

	protected abstract double[] getScores(T resampling, double[] pValues);

	protected abstract T getReSampling();

	protected abstract T getOriginal();

}
