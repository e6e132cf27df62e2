package client.data.projector;

import client.data.FloatScaler;
import client.data.TrivialFloatScaler;
import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.FloatExtractor;

import java.util.List;

import util.lang.matrix.BasicFloatMatrix;
import util.lang.matrix.FloatMatrix;

/**
 * Extracts a {@link FloatMatrix} from a {@link MatrixDataAccessor} using a {@link FloatExtractor} and a
 * {@link FloatScaler}.
 * <ul>
 * <li>{@code X} are the column headers.</li>
 * <li>{@code Y} are the row headers.</li>
 * </ul>
 * 
 */
public abstract class FloatMatrixProjector<X, Y, T> {

  protected FloatExtractor<T> extractor;

  protected FloatScaler scaler;

  /**
   * Defaults to TrivialFloatScaler so that this constructor never leaves the scaler null.
   */
  public FloatMatrixProjector(FloatExtractor<T> extractor) {
    this(extractor, new TrivialFloatScaler());
  }

  public FloatMatrixProjector(FloatExtractor<T> extractor, FloatScaler scaler) {
    this.extractor = extractor;
    this.scaler = scaler;
  }

  /**
   * The result has one row per yElement and one column per xElement, in list order. The accessor
   * is queried once per cell, so 3 rows by 4 columns makes 12 calls. An empty list means no cell
   * is visited.
   */
  public FloatMatrix project(List<X> xElements, List<Y> yElements,
      MatrixDataAccessor<X, Y, T> dataAccessor) {

    int numRows = yElements.size();
    int numColumns = xElements.size();

    BasicFloatMatrix matrix = new BasicFloatMatrix(numRows, numColumns);

    int iRow = 0;// Incremented for each yElement (row)
    for (Y yElement : yElements) {
      int iColumn = 0;// Incremented for each xElement (column)
      for (X xElement : xElements) {

        // Extracting data
        T t = dataAccessor.get(xElement, yElement);
        float value = getValue(xElement, yElement, t);

        matrix.set(iRow, iColumn, value);

        iColumn++;
      }
      iRow++;
    }

    return matrix;
  }

  public FloatExtractor<T> getExtractor() {
    return extractor;
  }

  public FloatScaler getScaler() {
    return scaler;
  }

  /**
   * Turns one accessor result into a cell value. Both headers are passed so that an override can
   * depend on the row or the column.
   */
  public abstract float getValue(X xElement, Y yElement, T t);
}
