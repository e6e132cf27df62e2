package client.data.projector;

import client.data.FloatScaler;
import client.data.extractor.FloatExtractor;
import client.model.measureitem.MeasureItem;

/**
 * Basic implementation of {@link FloatMatrixProjector} that provides a
 * {@link #getValue(MeasureItem, Object, Object)} for the projection algorithm. Applies the
 * {@link FloatExtractor} &amp; {@link FloatScaler} to each value to build a matrix.
 * <ul>
 * <li>{@link MeasureItem} are the column headers.</li>
 * <li>{@code Y} are the row headers.</li>
 * </ul>
 */
public class BasicFloatMatrixProjector<Y, T> extends FloatMatrixProjector<MeasureItem, Y, T> {

  /**
   * The parent constructor fills in a TrivialFloatScaler for the scaler.
   */
  public BasicFloatMatrixProjector(FloatExtractor<T> extractor) {
    super(extractor);
  }

  public BasicFloatMatrixProjector(FloatExtractor<T> extractor, FloatScaler scaler) {
    super(extractor, scaler);
  }

  /**
   * The row element is not used, so scaling depends only on the measure item, that is, on the
   * column.
   */
  @Override
  public float getValue(MeasureItem measureItem, Y yElement, T t) {
    // Extraction must come first because the scaler works on the extracted float.
    float value = extractor.get(t);
    return scaler.scale(measureItem, value);
  }
}
