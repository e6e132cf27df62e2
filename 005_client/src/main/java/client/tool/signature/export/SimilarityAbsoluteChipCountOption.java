/*
 * Lists the chip-count columns offered by the similarity export for absolute data, each with a
 * caption and the technologies it belongs to.
 */
package client.tool.signature.export;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;

import constant.Technology;

import java.util.EnumSet;
import java.util.Set;

public enum SimilarityAbsoluteChipCountOption implements ExportOption<ValuedChipCount<AbsoluteChipCount>> {
	
	SAMPLES("# samples", EnumSet.of(Technology.MICROARRAY, Technology.NGS)),
	AGGREGATES("# aggregates", EnumSet.of(Technology.NGS_AGGR)),
	CELLS("# cells", EnumSet.of(Technology.NGS_AGGR)),	
	/**
	 * Similarity passes a null technology set, while every count column is tied to named
	 * technologies.
	 */
	SIMILARITY("similarity", null);
	
	private final OptionProperties properties;
	
	private SimilarityAbsoluteChipCountOption(String caption, Set<Technology> technologies) {
		// Every constant gets the same flags (true, true, null); only caption and technologies
		// differ.
		this.properties = new OptionProperties(caption, true, true, null, technologies);
	}

	@Override
	public OptionProperties getProperties() {
		return properties;
	}

}
