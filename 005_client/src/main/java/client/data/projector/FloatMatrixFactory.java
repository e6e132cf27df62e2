package client.data.projector;

import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import java.util.List;

import util.lang.matrix.FloatMatrix;

/**
 * Builds a {@link FloatMatrix} from measure items and profile elements using a
 * {@link FloatMatrixProjector} to project the data of a {@link MatrixDataAccessor}.
 * 
 * See {@link FloatMatrixProjector#project(List, List, MatrixDataAccessor)}
 * 
 *
 * @param <Y> rows head
 * @param <T> value
 */
public class FloatMatrixFactory<Y, T> {

  private List<MeasureItem> measureItems;

  private List<Y> profileElements;

  private MatrixDataAccessor<MeasureItem, Y, T> matrixDataAccessor;

  private FloatMatrixProjector<MeasureItem, Y, T> floatMatrixProjector;

  /**
   * The lists are stored as given, not copied, so later changes to them show up in new matrices
   * and in the reported sizes.
   */
  public FloatMatrixFactory(List<MeasureItem> measureItems, List<Y> profileElements,
      MatrixDataAccessor<MeasureItem, Y, T> matrixDataAccessor,
      FloatMatrixProjector<MeasureItem, Y, T> floatMatrixProjector) {
    this.measureItems = measureItems;
    this.profileElements = profileElements;
    this.matrixDataAccessor = matrixDataAccessor;
    this.floatMatrixProjector = floatMatrixProjector;
  }

  /**
   * Builds a new matrix on every call. Rows follow the order of profileElements and columns follow
   * the order of measureItems.
   */
  public FloatMatrix createFloatMatrix() {
    return floatMatrixProjector.project(measureItems, profileElements, matrixDataAccessor);
  }

  /**
   * This equals the matrix column count because the projector sizes its columns from measureItems.
   */
  public int getNumColumns() {
    return measureItems.size();
  }

  public int getNumRows() {
    return profileElements.size();
  }
}
