package domain;

/**
 * Interface to mark classes whose Instances have unique String-based IDs.
 */
public interface NaturalKeyIdentifiable {
  final String DELIMITER = ";";

  final String PREFIX_DELIMITER = ":";

  /**
   * Under NaturalKeyExtractor this is the IdentityMap key, so unequal objects of one class need
   * different keys.
   */
  String getNaturalKey();
}
