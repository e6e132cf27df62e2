package client.data.extractor;

/**
 * Extracts a float value from an object of type {@code T}.
 */
public interface FloatExtractor<T> {

  /**
   * FloatMatrixProjector calls this once per matrix cell with whatever the data accessor returned.
   */
  public float get(T t);
}
