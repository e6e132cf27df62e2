package domain;

/**
 * Interface to mark classes whose Instances have unique IDs.
 */
public interface Identifiable {
  /**
   * IdentifiableKeyExtractor hands this value to IdentityMap as the lookup key.
   */
  Object getId();
}
