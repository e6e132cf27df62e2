/*
 * Builds random samples and random number arrays. The sampling overload without a generator uses
 * one shared Random held in a static field, while the array builders take the caller's generator,
 * so a seeded one gives repeatable output. The 2D builder fills each row through the float
 * builder.
 */
package util;

import java.util.Random;
import java.util.random.RandomGenerator;

/**
 * Utility class containing methods that support the creation of random
 * numbers, etc.
 */
public class RandomUtils {

  private static final Random RANDOM = new Random();


  /**
   * Extracts a random sample from data (without replacement).
   */
  public static int[] subSample(int[] data, int size) {
    return subSample(RANDOM, data, size);
  }


  /**
   * Extracts a random sample from data (without replacement).
   */
  public static int[] subSample(Random random, int[] data, int size) {
    assert 0 <= size && size <= data.length; // valid size

    // Reservoir sampling: the first size entries fill the result, then entry i overwrites a random
    // slot with chance size/(i+1). For example, with length 5 and size 2 the last entry is kept
    // when j is 0 or 1 out of 0..4, a 2/5 chance.
    int[] result = new int[size];
    System.arraycopy(data, 0, result, 0, size);
    for (int i = size; i < data.length; i++) {
      // select element with likelihood size/(i+1)
      int j = random.nextInt(i + 1);
      if (j < size) {
        result[j] = data[i];
      }
    }

    return result;
  }


  public static double[] createRandomDoubleArray(RandomGenerator random, int size, double lower, double upper) {
    assert lower < upper;
    double[] array = new double[size];
    for (int i = 0; i < size; i++) {
      // Values lie in [lower, upper) because nextDouble returns a value in [0, 1).
      array[i] = lower + (random.nextDouble() * (upper - lower));
    }
    return array;
  }

  public static float[] createRandomFloatArray(RandomGenerator random, int size, float lower, float upper) {
    assert lower < upper;
    float[] array = new float[size];
    for (int i = 0; i < size; i++) {
      array[i] = lower + (random.nextFloat() * (upper - lower));
    }
    return array;
  }

  public static int[] createRandomIntArray(RandomGenerator random, int size, int lower, int upper) {
    assert lower < upper;
    int[] array = new int[size];
    for (int i = 0; i < size; i++) {
      // Values lie in [lower, upper): for lower 3 and upper 7, nextInt(4) yields 0..3, giving
      // 3..6.
      array[i] = lower + (random.nextInt(upper - lower));
    }
    return array;
  }


  public static float[][] createRandom2dFloatArray(RandomGenerator random, int sizeX, int sizeY, float lower, float upper) {
    float[][] data = new float[sizeX][];
    for (int iX = 0; iX < sizeX; iX++) {
      // Each row is a separate array of sizeY values.
      data[iX] = RandomUtils.createRandomFloatArray(random, sizeY, lower, upper);
    }
    return data;
  }


}
