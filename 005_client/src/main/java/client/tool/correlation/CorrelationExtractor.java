/*
 * Turns a (score, ordinal) pair into export text for the chosen option. Scores are formatted with
 * a float format built once from the export's format option.
 */
package client.tool.correlation;

import client.export.data.DataFormatOption;
import client.export.data.extractor.DataExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.measureitem.MeasureItem;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CorrelationExtractor implements DataExtractor<Pair<FloatMeasureData, Integer>, CorrelationOption> {
	
	private FloatFormat floatFormat;
	
    public CorrelationExtractor(DataFormatOption dataFormatOption) {
        this.floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
     }
    
	@Override
	public String get(MeasureItem measureItem, Pair<FloatMeasureData, Integer> data, CorrelationOption option) {
		switch (option) {
			case ORDER:
				// Stored ordinals start at 0, so an ordinal of 4 is exported as "5".
				return Integer.toString(data.getSecond() + 1);
			case SCORE:
				return floatFormat.format(data.getFirst().getData());
			default:
				// The two current constants never reach this branch; a constant added later would
				// land here and throw, with its caption as the message.
				throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}

	@Override
	public Class<?> getClass(MeasureItem measureItem, Pair<FloatMeasureData, Integer> data, CorrelationOption option) {
		return Float.class;
	}
}
