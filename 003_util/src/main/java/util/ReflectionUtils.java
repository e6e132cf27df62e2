package util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Utility class for Java reflection.
 */
public class ReflectionUtils {

  public final static Class<?>[] NO_ARGS = new Class[] {  };


  private ReflectionUtils() {}


  /**
   * Searches clazz first, then its superclasses, so a field in a subclass hides a field of the
   * same name further up. If no class declares the name, the recursion reaches a null superclass
   * and ends in a NullPointerException instead of NoSuchFieldException.
   */
  public static Field getAnyField(Class<?> clazz, String name) {
    try {
      return clazz.getDeclaredField(name);

    } catch (NoSuchFieldException e) {
      Class<?> superclass = clazz.getSuperclass();
      return getAnyField(superclass, name);
    }
  }


  /**
   * Finds only parameterless methods (NO_ARGS), of any visibility. A missing name ends the same
   * way as in getAnyField.
   */
  public static Method getAnyMethod(Class<?> clazz, String name) {
    try {
      return clazz.getDeclaredMethod(name, NO_ARGS);

    } catch (NoSuchMethodException e) {
      Class<?> superclass = clazz.getSuperclass();
      return getAnyMethod(superclass, name);
    }
  }


  /**
   * The class's own fields come first, then superclass fields up to Object. getDeclaredFields
   * includes private fields but not inherited ones, so the recursion is needed.
   */
  public static Field[] getAllFields(Class<?> clazz) {
    Field[] fields = clazz.getDeclaredFields();
    Class<?> superClazz = clazz.getSuperclass();
    if (superClazz != null) {
      Field[] superFields = ReflectionUtils.getAllFields(superClazz);
      if (superFields.length > 0) {
        Field[] allFields = Arrays.copyOf(fields, fields.length + superFields.length);
        System.arraycopy(superFields, 0, allFields, fields.length, superFields.length);
        fields = allFields;
      }
    }

    return fields;
  }


  public static Field[] getAllStaticFields(Class<?> clazz) {
    Field[] fields = getAllFields(clazz);
    // Sized for the worst case, then trimmed to the i static fields found.
    Field[] staticFields = new Field[fields.length];
    int i=0;
    for (Field field : fields) {
      if (Modifier.isStatic(field.getModifiers())) {
        staticFields[i++] = field;
      }
    }
    return Arrays.copyOf(staticFields, i);
  }


  /**
   * Uses reflection to retrieve the values of all fields of the specified
   * class with the specified type.
   * The resulting List is empty if there are no such fields.
   */
  @SuppressWarnings("unchecked")
  public static <U> List<U> getAllStaticFields(Class<?> clazz, Class<U> fieldClass) {

    List<U> keys = new ArrayList<>();

    Field[] fields = getAllStaticFields(clazz);
    for (Field field : fields) {
      try {
        // The type must match exactly: subtypes do not match, and neither does int against
        // Integer.
        if (field.getType()==fieldClass) {
          // A null receiver works only for static fields. Non-accessible fields raise
          // IllegalAccessException, which is wrapped as unchecked.
          U key = (U)field.get(null/*obj*/);
          keys.add(key);
        }

      } catch (IllegalArgumentException e) {
        throw new RuntimeException(e);

      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }

    return keys;
  }


  /**
   * Returns true if obj is a Collection of objects that are of type clazz
   * or a subtype thereof.
   */
  public static boolean isCollectionOf(Object obj, Class<?> clazz) {
    if (!(obj instanceof Collection)) {
      return false;

    } else if (((Collection<?>) obj).size()==0) {
      return false;
    }

    // Only the first element is checked, and a null first element throws a NullPointerException at
    // getClass().
    Object element = ((Collection<?>) obj).iterator().next();
    Class<?> elementClazz = element.getClass();
    return clazz.isAssignableFrom(elementClazz);
  }


  /**
   * Returns the index of the the method parameter that is annotated
   * with the specified annotation.
   *
   * @return -1 if there is no such annotation.
   */
  public static int getAnnotatedParameterIndex(Method method, Class<?> annotationClass) {
    Annotation[][] annotations = method.getParameterAnnotations(); //the order of the result is the same as the order of the parameters in the method.

    int index = -1;
    for (int i=0; i<annotations.length; i++) {
      Annotation[] parameterAnnotations = annotations[i];
      for (int j=0; j<parameterAnnotations.length; j++) {
        if ( (parameterAnnotations[j].annotationType()) == annotationClass ) {
          // A second parameter that carries the annotation is rejected, so the result is
          // unambiguous.
          if (index != -1) {
            throw new IllegalArgumentException(
                "Annotation "+annotationClass.getName()+" may only be used once per method");
          }
          index = i;
        }
      }
    }
    return index;
  }


}
