/*
 * Turns an absolute chip count into export text for a chosen column. The header is the option's
 * caption; SAMPLES and AGGREGATES both print the plain count, and CELLS prints the cell count.
 */
package client.export.absolutestatistics;

import client.export.data.extractor.ChipCountExtractor;
import client.model.AbsoluteChipCount;

public class AbsoluteChipCountExtractor implements ChipCountExtractor<AbsoluteChipCount, AbsoluteChipCountOption> {

	public String getHeader(AbsoluteChipCountOption option) {
		return option.getProperties().getCaption();
	}
	
	public String get(AbsoluteChipCount chipCount, AbsoluteChipCountOption option) {
		switch (option) {
		case SAMPLES:
		case AGGREGATES:
			return Integer.toString(chipCount.getCount());
		case CELLS:
			return Integer.toString(chipCount.getCellCount());
		default:
			throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}

}
