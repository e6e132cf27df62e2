/*
 * Supplies the header label for a comparison and the membership marker for a replica within it.
 */
package client.export.geo.iterator;

import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.Factor;

/**
 * Utility methods for GEO Supplementary comparison information text files.
 * 
 *
 */
public class ComparisonUtilities {

	/**
	 * Produces "treatment / control" from the two primary factor captions; with includeCategoryId
	 * each side also gets its natural key in parentheses, for example "A (k1) / B (k2)".
	 */
	public static String getComparisonLabel(Comparison comparison, boolean includeCategoryId) {
		Factor treatmentFactor = comparison.getRs2PrimaryFactor();
		Factor controlFactor = comparison.getRs1PrimaryFactor();			
		String comparisonLabel = getFactorLabel(treatmentFactor, includeCategoryId) + " / " 
				+ getFactorLabel(controlFactor, includeCategoryId);
		return comparisonLabel;
	}
	
	/**
	 * The rs2 replicas are checked first, so a replica in both groups is reported as treatment.
	 */
	public static String getValue(Replica replica, Comparison comparison) {
		if (comparison.getRs2Replicas().contains(replica)) {
			return ComparisonMembership.TREATMENT.toString();
		} else if (comparison.getRs1Replicas().contains(replica)) {
			return ComparisonMembership.CONTROL.toString();
		} else {
			return ComparisonMembership.NONE.toString();
		}
	}

	private static String getFactorLabel(Factor factor, boolean includeCategoryId) {
		String factorLabel = factor.getCaption();
		if (includeCategoryId) {
			factorLabel += " (" + factor.getNaturalKey() + ")";
		}
		return factorLabel;
	}

}
