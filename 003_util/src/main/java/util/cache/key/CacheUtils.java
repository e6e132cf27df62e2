package util.cache.key;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/** 
 * Cache utilities class.
 */
public class CacheUtils {
   /**
    * Get cache key from method signature and values.
    * @param method method
    * @param args values
    * @param cacheKeyGenerator cache key generator
    * @return cache key
    */
   public static String getKey(final Method method, final Object[] args, final CacheKeyGenerator cacheKeyGenerator) {
      // -1 matches no index, so every argument goes into the key.
      return getKey(method, args, -1, cacheKeyGenerator);
   }

   /**
    * Get cache key from method signature and values.
    * @param method method
    * @param args values
    * @param discriminatorIndex discriminator index, ignored for key generation
    * @param cacheKeyGenerator cache key generator
    * @return cache key
    */
   public static String getKey(final Method method, final Object[] args, final int discriminatorIndex, final CacheKeyGenerator cacheKeyGenerator) {
      // Class name, method name and parameter type names come first, so overloads called with the
      // same arguments get different keys.
      String key = method.getDeclaringClass().getName();
      key = key + method.getName();

      for (final Class<?> parameterType : method.getParameterTypes()) {
         key = key + parameterType.getName();
      }

      if (args != null) {
         for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            // the discriminator argument is left out of the key
            if (i != discriminatorIndex) {
               // String.valueOf turns a null from the generator into "null".
               final String argKey = String.valueOf(cacheKeyGenerator.getKey(arg));
               // Each argument key is prefixed with its length and a colon, so boundaries stay
               // unambiguous: "ab","c" gives "2:ab1:c" while "a","bc" gives "1:a2:bc".
               key = key + argKey.length() + ':' + argKey;
            }
         }
      }

      return key;
   }

   /**
    * Get unmodifiable wrapper for any collection type object,
    * or same object if type is unknown
    * @param obj object
    * @return unmodifiable wrapper
    */
   public static Object unmodifiableWrapper(final Object obj) {
      // Sorted types are tested before their general supertypes so the wrapper keeps the more
      // specific interface.
      if (obj instanceof SortedMap) {
         return Collections.unmodifiableSortedMap((SortedMap<?, ?>) obj);
      } else if (obj instanceof Map) {
         return Collections.unmodifiableMap((Map<?, ?>) obj);
      } else if (obj instanceof SortedSet) {
         return Collections.unmodifiableSortedSet((SortedSet<?>) obj);
      } else if (obj instanceof Set) {
         return Collections.unmodifiableSet((Set<?>) obj);
      } else if (obj instanceof List) {
         return Collections.unmodifiableList((List<?>) obj);
      } else if (obj instanceof Collection) {
         return Collections.unmodifiableCollection((Collection<?>) obj);
      }

      return obj;
   }
}
