package domain;

/**
 * Interface to mark classes whose Instances have unique Integer-based IDs.
 */
public interface IntegerIdentifiable extends Identifiable {
  /**
   * Narrows the return type so callers get an Integer without casting.
   */
  @Override
  Integer getId();
}
