package domain.key;

import domain.NaturalKeyIdentifiable;

/**
 * KeyExtractor that takes the natural key as the Key.
 */
public class NaturalKeyExtractor implements KeyExtractor<String, NaturalKeyIdentifiable> {
  /**
   * Same value as NaturalKeyIdentifiable.DELIMITER, but the two constants are separate and do not
   * follow each other.
   */
  public static final String DELIMITER = ";";

  @Override
  public String getId(NaturalKeyIdentifiable object) {
    return object.getNaturalKey();
  }

  @Override
  public Class<NaturalKeyIdentifiable> getAcceptedObjectClass() {
    return NaturalKeyIdentifiable.class;
  }
}
