package util;

/**
 * This interface should be implemented by classes that are meant to be cloned using deep copy techniques.
 */
public interface TrulyCloneable<T> extends Cloneable {

  /**
   * Clones the underlying instance while copying all the data (no references are shared).
   */
  T clone();

}
