/*
 * Marks options that map to a GEOExportOption and converts a collection of them into a set of
 * those values.
 */
package client.export.data;

import client.export.geo.GEOExportOption;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public interface GEOExportableOption {

	public GEOExportOption getGEOExportOption();
	
	// Utility methods
	
	public static <T extends GEOExportableOption> Set<GEOExportOption> toGEOExportOption(Collection<T> options) {
		// An EnumSet iterates in enum order and collapses duplicates. For example, three options
		// that map to the same value yield one element, and an empty input yields an empty set.
		Set<GEOExportOption> geoExportOptions = EnumSet.noneOf(GEOExportOption.class);
		for (T option : options) {
			geoExportOptions.add(option.getGEOExportOption());
		}
		return geoExportOptions;
	}
	
}
