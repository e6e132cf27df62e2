package client.data.extractor;

/**
 * Trivial implementation of {@link FloatExtractor} returning the value of a {@link Float}.
 */
public class TrivialFloatExtractor implements FloatExtractor<Float> {

  @Override
  public float get(Float t) {
    // Auto-unboxing: a null Float throws NullPointerException here.
    return t;
  }
}
