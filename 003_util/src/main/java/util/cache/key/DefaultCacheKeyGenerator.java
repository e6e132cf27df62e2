/*
 * Turns a single argument value into a string usable as a cache key, choosing the conversion by
 * runtime type. Scalars and strings become their text. Primitive arrays, object arrays and
 * iterables become a type prefix followed by each element and a comma inside brackets. Object
 * arrays and iterables call getKey(Object) on each element, so nested arrays and collections are
 * handled recursively. Any other type throws IllegalArgumentException.
 */
package util.cache.key;

import util.lang.TypeUtils;

/** 
 * Default cache key generator.
 */
public class DefaultCacheKeyGenerator implements CacheKeyGenerator {
   /**
    * Constructor.
    */
   public DefaultCacheKeyGenerator() { }

   @Override
   public String getKey(final Object obj) {
      // A null argument, including a null element of an array or iterable, becomes the text null
      // rather than failing.
      if (obj == null) {
         return "null";
      }

      String val = null;

      // For classes that TypeUtils.isWrapper accepts, toString supplies the key.
      if (TypeUtils.isWrapper(obj.getClass())) {
         val = obj.toString();
      } else if (obj instanceof String) {
         val = (String) obj;
      } else if (obj instanceof Enum) {
         // name() is used, so an enum that overrides toString still yields its constant name.
         val = ((Enum<?>) obj).name();
      } else if (obj instanceof Class) {
         val = ((Class<?>) obj).getName();
      } else if (obj instanceof byte[]) {
         // The prefix separates array types with the same element text, e.g. byte {1,2} gives
         // arr_byte[1,2,] while int {1,2} gives arr_int[1,2,]. An empty array gives arr_byte[].
         val = "arr_byte[" + getKey((byte[]) obj) + "]";
      } else if (obj instanceof short[]) {
         val = "arr_short[" + getKey((short[]) obj) + "]";
      } else if (obj instanceof int[]) {
         val = "arr_int[" + getKey((int[]) obj) + "]";
      } else if (obj instanceof long[]) {
         val = "arr_long[" + getKey((long[]) obj) + "]";
      } else if (obj instanceof float[]) {
         val = "arr_float[" + getKey((float[]) obj) + "]";
      } else if (obj instanceof double[]) {
         val = "arr_double[" + getKey((double[]) obj) + "]";
      } else if (obj instanceof char[]) {
         val = "arr_char[" + getKey((char[]) obj) + "]";
      } else if (obj instanceof boolean[]) {
         val = "arr_boolean[" + getKey((boolean[]) obj) + "]";
      } else if (obj instanceof Object[]) {
         val = "arr_obj[" + getKey((Object[]) obj) + "]";
      } else if (obj instanceof Iterable) {
         // Iterable is tested after every array type; a list of "a" and 3 gives
         // arr_iterable[a,3,].
         val = "arr_iterable[" + getKey((Iterable<?>) obj) + "]";
      } else {
         // Maps and other objects fall through to this branch; a map is not an Iterable.
         throw new IllegalArgumentException("Can not generate key for unknown type " + obj.getClass().getName());
      }

      return val;
   }

   private final String getKey(final byte[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final byte el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final short[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final short el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final int[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final int el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final long[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final long el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final float[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final float el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final double[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final double el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final char[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final char el : array) {
         // Characters are appended as text, so {'a','b'} gives a,b,.
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final boolean[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final boolean el : array) {
         sb.append(el); sb.append(",");
      }

      return sb.toString();
   }

   private final String getKey(final Object[] array) {
      final StringBuilder sb = new StringBuilder();

      for (final Object el : array) {
         // Each element goes through the public getKey(Object), so an unsupported element type
         // makes the whole call throw.
         sb.append(getKey(el)); sb.append(",");
      }

      return sb.toString();
   }

   private final <T> String getKey(final Iterable<T> iterable) {
      final StringBuilder sb = new StringBuilder();

      for (final T el : iterable) {
         sb.append(getKey(el)); sb.append(",");
      }

      return sb.toString();
   }
}
