/*
 * Turns a MultiPairedTestResult into tooltip rows: a log-ratio row that also shows the two plotted
 * values, then p-value and minFDR rows. addStatistics writes into a builder supplied by the
 * caller, so the measure-item tooltip renderer can append these rows to its own. getToolTipText
 * puts the same rows into a fresh builder.
 */
package client.tool.dx;

import client.formatter.Formatter;
import client.formatter.Log2SignalDoubleFormatter;
import client.formatter.PValueDoubleFormatter;
import client.formatter.TextComponent;
import client.tooltip.ToolTipTextBuilder;

import util.math.MultiPairedTestResult;

public class MultiPairedTestResultFormatter implements Formatter<MultiPairedTestResult> {
	private Log2SignalDoubleFormatter log2SignalFormatter;
	private PValueDoubleFormatter pValueFormatter;

	public MultiPairedTestResultFormatter() {
		log2SignalFormatter = new Log2SignalDoubleFormatter();
		pValueFormatter = new PValueDoubleFormatter();
	}

	@Override
	public void format(TextComponent c, MultiPairedTestResult value, boolean isSelected) {
	}

	@Override
	public String getText(MultiPairedTestResult value) {
		return null;
	}

	@Override
	public String getToolTipText(MultiPairedTestResult testResult) {
		ToolTipTextBuilder builder = new ToolTipTextBuilder();
		addStatistics(builder, testResult);
		return builder.toString();
	}

	protected void addStatistics(ToolTipTextBuilder builder, MultiPairedTestResult testResult) {
		builder.add("Log-ratio", getFormattedLogRatioWithCoordinates(testResult));
		// The p-value and minFDR rows share the same p-value formatter.
		builder.add("p-value", pValueFormatter.format(testResult.getpValue()));
		builder.add("minFDR", pValueFormatter.format(testResult.getMinFDR()));
	}

	/**
	 * Builds "ratio (X: value2, Y: value1)", with each number formatted by the log2 signal
	 * formatter. Note that value2 is labelled X and value1 is labelled Y.
	 */
	private String getFormattedLogRatioWithCoordinates(MultiPairedTestResult testResult) {
		String formattedLogRatio = log2SignalFormatter.format(testResult.getLogRatio());
		formattedLogRatio += " (X: " + log2SignalFormatter.format(testResult.getValue2());
		formattedLogRatio += ", Y: " + log2SignalFormatter.format(testResult.getValue1()) + ")";
		return formattedLogRatio;
	}
}
