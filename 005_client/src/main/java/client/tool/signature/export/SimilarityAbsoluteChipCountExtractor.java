/*
 * Turns one valued absolute chip count into export text for a chosen
 * SimilarityAbsoluteChipCountOption column. Counts are printed as plain integers, and the
 * similarity value goes through a float format built once in the constructor from the data format
 * option. Column headers are the option captions.
 */
package client.tool.signature.export;

import client.export.data.DataFormatOption;
import client.export.data.extractor.ChipCountExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;

public class SimilarityAbsoluteChipCountExtractor
		implements ChipCountExtractor<ValuedChipCount<AbsoluteChipCount>, SimilarityAbsoluteChipCountOption> {

	private FloatFormat floatFormat;
	
	public SimilarityAbsoluteChipCountExtractor(DataFormatOption dataFormatOption) {
		floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
	}
	
	// -------------------------------------------------------------------------
	// ChipCountExtractor
	// -------------------------------------------------------------------------
	
	@Override
	public String getHeader(SimilarityAbsoluteChipCountOption option) {
		return option.getProperties().getCaption();
	}

	@Override
	public String get(ValuedChipCount<AbsoluteChipCount> valuedChipCount, SimilarityAbsoluteChipCountOption option) {
		switch (option) {
		// SAMPLES and AGGREGATES both print getCount() and differ only in caption.
		case SAMPLES: // fall through
		case AGGREGATES:
			return Integer.toString(valuedChipCount.getChipCount().getCount());
		case CELLS:
			return Integer.toString(valuedChipCount.getChipCount().getCellCount());
		case SIMILARITY:
			return floatFormat.format(valuedChipCount.getValue());
		}
		// Reached only for an option without a case above; the option's caption becomes the
		// exception message.
		throw new IllegalArgumentException(option.getProperties().getCaption());
	}

}
