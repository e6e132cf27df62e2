package client.util;

import constant.Technology;

import domain.category.Profile;

public class TextUtils {

	/**
	 * @return singular or plural form of 'sample' based on whether the technology is aggregated.
	 */
	public static String getSampleUnit(Technology technology, boolean plural) {
		// Only NGS_AGGR counts as aggregated. A null technology yields the sample wording.
		return getSampleUnit(Technology.NGS_AGGR.equals(technology), plural);
	}

	public static String getSampleUnit(boolean aggregate, boolean plural) {
		if (aggregate) {
			return plural ? "Aggregates" : "Aggregate";
		} else {
			return plural ? "Samples" : "Sample";
		}
	}

	public static String getCategoryDescription(Profile profile, Technology technology) {
		// For the sample profile the plural unit is lowercased, for example "samples" or
		// "aggregates". Other profiles use their own description.
		if (Profile.SAMPLE.equals(profile)) {
			// profile name depends on the technology (aggregated or not)
			return getSampleUnit(technology, true).toLowerCase();
		}
		return profile.getCategoryDescription();
	}

}
