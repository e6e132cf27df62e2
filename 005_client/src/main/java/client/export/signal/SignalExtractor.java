/*
 * Turns each signal value into cell text, either as the raw signal or as a ratio of expression
 * potential scaled per measure item. Both paths use the number format chosen through the
 * DataFormatOption.
 */
package client.export.signal;

import client.data.ExpressionPotentialFloatScaler;
import client.export.data.DataFormatOption;
import client.export.data.extractor.DataExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.measureitem.MeasureItem;

public class SignalExtractor implements DataExtractor<Float, SignalOption> {

  private FloatFormat floatFormat;
  /**
   * Built once with the log-scale flag, so every call scales values the same way.
   */
  private ExpressionPotentialFloatScaler scaler;

  public SignalExtractor(boolean logScale, DataFormatOption dataFormatOption) {
    floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
    scaler = new ExpressionPotentialFloatScaler(logScale);
  }

  @Override
  public String get(MeasureItem measureItem, Float signal, SignalOption option) {
    switch (option) {
      case SIGNAL:
        return floatFormat.format(signal);
      case RATIO_EXPRESSIONPOTENTIAL:
        // The scaler takes the measure item as well as the signal, so the same signal can give
        // different ratios for different measure items.
        float percentExpressionPotential = scaler.scale(measureItem, signal);
        return floatFormat.format(percentExpressionPotential);
      default:
        throw new IllegalArgumentException(option.getProperties().getCaption());
    }
  }

  @Override
  public Class<?> getClass(MeasureItem measureItem, Float profileElement, SignalOption option) {
    // Both options produce float values, so the column class is Float whatever the arguments.
    return Float.class;
  }
}
