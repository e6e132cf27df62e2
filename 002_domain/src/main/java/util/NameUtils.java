package util;

import domain.factor.Comparison;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of comparisons from the captions of their factors.
 */
public class NameUtils {

	private NameUtils() {
	}

	/**
	 * @return "treatment / control"
	 */
	public static String getComparisonName(Comparison comparison, boolean primaryOnly) {
		return getTreatmentName(comparison, primaryOnly) + " / " + getControlName(comparison, primaryOnly);
	}

	/**
	 * @param primaryOnly use the primary factor only, else all factors joined by " + "
	 */
	public static String getTreatmentName(Comparison comparison, boolean primaryOnly) {
		return getName(comparison.getRs2Factors(), primaryOnly);
	}

	public static String getControlName(Comparison comparison, boolean primaryOnly) {
		return getName(comparison.getRs1Factors(), primaryOnly);
	}

	private static String getName(List<Factor> factors, boolean primaryOnly) {
		List<String> captions = new ArrayList<>();
		for (Factor factor : primaryOnly && !factors.isEmpty() ? factors.subList(0, 1) : factors) {
			captions.add(factor.getCaption());
		}
		return String.join(" + ", captions);
	}
}
