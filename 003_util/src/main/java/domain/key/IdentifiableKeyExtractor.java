/*
 * Supplies IdentityMap-style keys by returning each Identifiable's own getId value, accepting any
 * Identifiable subtype.
 */
package domain.key;

import domain.Identifiable;

/**
 * KeyExtractor that extracts keys from Identifiable objects.
 */
public class IdentifiableKeyExtractor implements KeyExtractor<Object, Identifiable> {
  @Override
  public Object getId(Identifiable object) {
    return object.getId();
  }

  @Override
  public Class<Identifiable> getAcceptedObjectClass() {
    return Identifiable.class;
  }
}
