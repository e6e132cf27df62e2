/*
 * Defines the chip-count columns offered for export, each with a caption and the technologies it
 * applies to: SAMPLES for MICROARRAY and NGS, and AGGREGATES and CELLS for NGS_AGGR.
 */
package client.export.absolutestatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;
import client.model.AbsoluteChipCount;

import constant.Technology;

import java.util.EnumSet;
import java.util.Set;

public enum AbsoluteChipCountOption implements ExportOption<AbsoluteChipCount>{
	SAMPLES("# samples", EnumSet.of(Technology.MICROARRAY, Technology.NGS)),
	AGGREGATES("# aggregates", EnumSet.of(Technology.NGS_AGGR)),
	CELLS("# cells", EnumSet.of(Technology.NGS_AGGR));
	
	private final OptionProperties properties;

	private AbsoluteChipCountOption(String caption, Set<Technology> technologies) {
		// Every constant passes the same two true flags and a null, so only the caption and the
		// technologies differ.
		properties = new OptionProperties(caption, true, true, null, technologies);
	}
	
	public OptionProperties getProperties() {
		return properties;
	}
}
