/*
 * Turns one valued comparison chip count into export text for a
 * SimilarityComparisonChipCountOption column. Treatment and control counts are printed as
 * integers, and the similarity value goes through a float format created once from the data format
 * option. Headers are the option captions.
 */
package client.tool.signature.export;

import client.export.data.DataFormatOption;
import client.export.data.extractor.ChipCountExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.ComparisonChipCount;
import client.model.ValuedChipCount;

public class SimilarityComparisonChipCountExtractor implements
		ChipCountExtractor<ValuedChipCount<ComparisonChipCount>, SimilarityComparisonChipCountOption> {

	private FloatFormat floatFormat;
	
	public SimilarityComparisonChipCountExtractor(DataFormatOption dataFormatOption) {
		floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
	}
	
	// -------------------------------------------------------------------------
	// ChipCountExtractor
	// -------------------------------------------------------------------------
	
	@Override
	public String getHeader(SimilarityComparisonChipCountOption option) {
		return option.getProperties().getCaption();
	}

	@Override
	public String get(ValuedChipCount<ComparisonChipCount> valuedChipCount, SimilarityComparisonChipCountOption option) {
		// A null count gives an empty cell for every option, similarity included, instead of
		// failing on getChipCount().
		if (valuedChipCount == null) {
			return ""; // comparison chip counts are permitted to be null
		}
		switch (option) {
		// The sample and aggregate options of one group share a getter: for example, TREATMENT and
		// TREATMENT_AGGREGATES both print getTreatmentCount().
		case TREATMENT: // fall through
		case TREATMENT_AGGREGATES:
			return Integer
					.toString(valuedChipCount.getChipCount().getTreatmentCount());
		case CONTROL: // fall through
		case CONTROL_AGGREGATES:
			return Integer.toString(valuedChipCount.getChipCount()
					.getControlCount());
		// Cell options use their own getters, separate from the sample and aggregate counts.
		case TREATMENT_CELLS:
			return Integer.toString(valuedChipCount.getChipCount()
					.getTreatmentCellCount());
		case CONTROL_CELLS:
			return Integer.toString(valuedChipCount.getChipCount()
					.getControlCellCount());
		case SIMILARITY:
			return floatFormat.format(valuedChipCount.getValue());
		}
		// Reached only for an option without a case above; its caption becomes the exception
		// message.
		throw new IllegalArgumentException(option.getProperties().getCaption());
	}

}
