/*
 * Collects the distinct non-null measures either from all values of a genel-to-measure map or from
 * the entries for a given genel list.
 */
package client.util;

import domain.mapping.Genel;
import domain.mapping.Measure;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.CollectionUtils;

public class GenelMeasureUtils {

	public static List<Measure> getMeasures(Map<Genel, Measure> measureByGenel) {
		List<Measure> measures = CollectionUtils.unique(measureByGenel.values());
		// Genels mapped to null give no measure, so the null left after deduplication is removed
		// here.
		measures.removeIf(measure -> measure == null);
		return measures;
	}

	public static List<Measure> getMeasures(List<Genel> genels, Map<Genel, Measure> measureByGenel) {
		// The linked set keeps one copy of a measure shared by several genels, in the order the
		// genel list first reaches it.
		Set<Measure> measures = new LinkedHashSet<>();
		for (Genel genel : genels) {
			Measure measure = measureByGenel.get(genel);
			if (measure != null) {
				measures.add(measure);
			}
		}
		return new ArrayList<>(measures);
	}

}
