/*
 * Formats fields of a multi paired test result as cell text. Log ratio and t statistic use the
 * general double format, while min FDR and p value use the shorter p-value format. Both formats
 * are picked once in the constructor from the data format option.
 */
package client.export.data.extractor;

import client.export.data.DataFormatOption;
import client.export.data.MultiPairedTestResultOption;
import client.export.data.format.DoubleFormat;
import client.export.data.format.DoubleFormatFactory;
import client.model.measureitem.MeasureItem;

import util.math.MultiPairedTestResult;

public class MultiPairedTestResultExtractor implements DataExtractor<MultiPairedTestResult, MultiPairedTestResultOption> {

    private final DoubleFormat doubleFormat;
    /**
     * In scientific mode this keeps three fraction digits, so 0.000123 becomes "1.230E-04";
     * otherwise Double.toString is used.
     */
    private final DoubleFormat pValueFormat;

    public MultiPairedTestResultExtractor(DataFormatOption dataFormatOption) {
        this.doubleFormat = DoubleFormatFactory.createFormat(dataFormatOption);
        this.pValueFormat = DoubleFormatFactory.createPValueFormat(dataFormatOption);
    }

    @Override
    public String get(MeasureItem measureItem, MultiPairedTestResult multiPairedTestResult, MultiPairedTestResultOption option) {
        switch (option) {
            case LOG_RATIO:
                return doubleFormat.format(multiPairedTestResult.getLogRatio());
            case MIN_FDR:
                return pValueFormat.format(multiPairedTestResult.getMinFDR());
            case P_VALUE:
                return pValueFormat.format(multiPairedTestResult.getpValue());
            case T_STATISTIC:
                return doubleFormat.format(multiPairedTestResult.gettValue());
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    @Override
    public Class<?> getClass(MeasureItem measureItem, MultiPairedTestResult data, MultiPairedTestResultOption option) {
        // Every column is reported as Float, whatever the item, result or option.
        return Float.class;
    }

}
