package util;

import java.util.Arrays;

/**
 * Utility functions for data validation.
 */
public class ValidationUtils { //@todo rename


  /**
   * This value may be used as a wildcard for unspecified primitive int's.
   */
  private static final int UNDEFINED_INT = Integer.MIN_VALUE; //@todo must be equal to Field.UNDEFINED_INT

  /**
   * This value may be used as a wildcard for unspecified primitive long's.
   */
  private static final long UNDEFINED_LONG = Long.MIN_VALUE; //@todo must be equal to Field.UNDEFINED_LONG

  /**
   * This value may be used as a wildcard for unspecified primitive float's.
   */
  private static final float UNDEFINED_FLOAT = Float.NaN; //@todo must be equal to Field.UNDEFINED_FLOAT

  /**
   * This value may be used as a wildcard for unspecified primitive double's.
   */
  private static final double UNDEFINED_DOUBLE = Double.NaN; //@todo must be equal to Field.UNDEFINED_DOUBLE


  private ValidationUtils() {}


  /**
   * Throws an IllegalArgumentException if the specified actual value is not equal to the specified expected value.
   *
   * Note that ValidationUtils.validate must not be called with generic collections.
   *
   * @param expected The expected value or null.
   * @param actual The actual value must meet expectation.
   * @return The actual value.
   * @throws IllegalArgumentException if expected != null and !expected.equals(actual)
   *
   * @todo generate exceptions from a property file
   */
  public static <T> T validate(T expected, T actual, String msg) throws IllegalArgumentException {
    // A null expected accepts anything. The format receives expected, then actual, as its two
    // arguments.
    if (expected!=null && !expected.equals(actual)) {
      throw new IllegalArgumentException(String.format(msg, expected, actual));
    }
    return actual;
  }


  /**
   * A special version of validate that allows to specify a wildcard value (Integer.MIN_VALUE).
   *
   * For all expected argument values other than Integer.MIN_VALUE the behavior of validateInt is
   * identical to the more generic method validate.
   */
  public static int validateInt(int expected, int actual, String msg) throws IllegalArgumentException {
    // Because Integer.MIN_VALUE is the wildcard, that exact value can never be required.
    if ((expected!=UNDEFINED_INT) && (expected!=actual)) {
      throw new IllegalArgumentException(String.format(msg, expected, actual));
    }
    return actual;
  }


  /**
   * A special version of validate that allows to specify a wildcard value (Long.MIN_VALUE).
   *
   * For all expected argument values other than Long.MIN_VALUE the behavior of this method is
   * identical to the more generic method validate.
   */
  public static long validate(long expected, long actual, String msg) throws IllegalArgumentException {
    // int arguments passed to validate resolve here, since widening beats boxing. Here
    // Integer.MIN_VALUE is not a wildcard, so use validateInt for that.
    if ((expected!=UNDEFINED_LONG) && (expected!=actual)) {
      throw new IllegalArgumentException(String.format(msg, expected, actual));
    }
    return actual;
  }


  /**
   * Float valued counterpart to validate().
   * Accepts Float.NaN as a wildcard.
   */
  public static float validate(float expected, float actual, String msg) throws IllegalArgumentException {
    // NaN needs an explicit check because NaN != NaN. With ==, 0.0f equals -0.0f, and a NaN actual
    // never matches a non-NaN expected.
    if (!Float.isNaN(expected) && expected!=actual) {
      throw new IllegalArgumentException(String.format(msg, expected, actual));
    }
    return actual;
  }

  /**
   * Double valued counterpart to validate().
   * Accepts Double.NaN as a wildcard.
   */
  public static double validate(double expected, double actual, String msg) throws IllegalArgumentException {
    // Same rules as the float version: NaN is the wildcard, and -0.0 equals 0.0.
    if (!Double.isNaN(expected) && expected!=actual) {
      throw new IllegalArgumentException(String.format(msg, expected, actual));
    }
    return actual;
  }


  /**
   * ValidationUtils.validate must not be called with generic collections.
   */
  public static int[] validateArray(int[] expected, int[] actual, String msg) throws IllegalArgumentException {
    // Compares element by element. A null actual fails against any non-null expected.
    if (expected!=null && !Arrays.equals(expected, actual)) {
      // Arrays are rendered for the message, e.g. "[1, 2]".
      throw new IllegalArgumentException(String.format(msg, Arrays.toString(expected), Arrays.toString(actual)));
    }
    return actual;
  }


  /**
   * ValidationUtils.validate must not be called with generic collections.
   */
  public static long[] validateArray(long[] expected, long[] actual, String msg) throws IllegalArgumentException {
    if (expected!=null && !Arrays.equals(expected, actual)) {
      throw new IllegalArgumentException(String.format(msg, Arrays.toString(expected), Arrays.toString(actual)));
    }
    return actual;
  }


  /**
   * ValidationUtils.validate must not be called with generic collections.
   */
  public static float[] validateArray(float[] expected, float[] actual, String msg) throws IllegalArgumentException {
    // Arrays.equals compares float bits, so here NaN matches NaN and 0.0f differs from -0.0f,
    // unlike the scalar validate.
    if (expected!=null && !Arrays.equals(expected, actual)) {
      throw new IllegalArgumentException(String.format(msg, Arrays.toString(expected), Arrays.toString(actual)));
    }
    return actual;
  }


  /**
   * ValidationUtils.validate must not be called with generic collections.
   */
  public static double[] validateArray(double[] expected, double[] actual, String msg) throws IllegalArgumentException {
    if (expected!=null && !Arrays.equals(expected, actual)) {
      throw new IllegalArgumentException(String.format(msg, Arrays.toString(expected), Arrays.toString(actual)));
    }
    return actual;
  }


  /**
   * ValidationUtils.validate must not be called with generic collections.
   */
  public static String[] validateArray(String[] expected, String[] actual, String msg) throws IllegalArgumentException {
    // Elements are compared with equals, and null elements are allowed.
    if (expected!=null && !Arrays.equals(expected, actual)) {
      throw new IllegalArgumentException(String.format(msg, Arrays.toString(expected), Arrays.toString(actual)));
    }
    return actual;
  }


}
