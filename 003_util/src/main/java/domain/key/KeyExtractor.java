package domain.key;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Extracts primary keys from key-identifiable objects. Also provides push-down methods for keys.
 *
 * @param <K> the key type
 * @param <V> the object type
 */
public interface KeyExtractor<K, V> {
  K getId(V object);

  Class<V> getAcceptedObjectClass();
  
  /**
   * Result keeps the input order and length; duplicate ids are not removed.
   */
  default List<K> getIds(List<? extends V> objects){
    return objects.stream().map(o -> getId(o)).collect(Collectors.toList());
  }
}
