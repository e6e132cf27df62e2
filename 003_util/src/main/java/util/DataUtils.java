/*
 * Copies data between objects by reflection. project builds a new U through its no-argument
 * constructor, then copies each named field from a T into the same-named field of the U, finding
 * each field in the class or its superclasses. Overloads without field names use every name
 * ReflectionUtils reports for uClass, and the list overloads project element by element. getField
 * and setField read and write one field declared directly on the given class. Reflection failures
 * are rethrown wrapped in RuntimeException.
 */
package util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DataUtils {
  private DataUtils() {}
  
  public static <T, U> List<U> extractField(Collection<T> collection, Function<T, U> extractor) {
    return collection.stream().map(extractor).collect(Collectors.toList());
  }
  
  public static <T, U> U project(T tObject, Class<T> tClass, Class<U> uClass, String[] fieldNames) {
    // A null source gives null, so the list overloads put null wherever the input list holds null.
    if (tObject == null) {
      return null;
    }
    
    try {
      U uObject = uClass.getDeclaredConstructor().newInstance();
      
      for (String fieldName : fieldNames) {
        Field tField = findField(tClass, fieldName);
        // setAccessible lets private fields be read and written; the name must exist in both
        // classes, else findField throws and the call fails with a wrapped exception.
        tField.setAccessible(true);
        
        Field uField = findField(uClass, fieldName);
        uField.setAccessible(true);
        
        Object value = tField.get(tObject);
        // Field.set rejects a value whose type does not fit the target field with
        // IllegalArgumentException, which ends up wrapped in the RuntimeException below.
        uField.set(uObject, value);
      }
      
      return uObject;
    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException | InstantiationException
        | InvocationTargetException | NoSuchMethodException | SecurityException e) {
      throw new RuntimeException(e);
    }
  }
  
  public static <T, U> U project(T tObject, Class<T> tClass, Class<U> uClass) {
    String[] fieldNames = getAllFieldNames(uClass);
    return project(tObject, tClass, uClass, fieldNames);
  }
  
  public static <T, U> List<U> project(List<T> tObjects, Class<T> tClass, Class<U> uClass, String[] fieldNames) {
    List<U> uObjects = new ArrayList<>(tObjects.size());
    for (T tObject : tObjects) {
      uObjects.add(project(tObject, tClass, uClass, fieldNames));
    }
    return uObjects;
  }
  
  public static <T, U> List<U> project(List<T> tObjects, Class<T> tClass, Class<U> uClass) {
    String[] fieldNames = getAllFieldNames(uClass);
    return project(tObjects, tClass, uClass, fieldNames);
  }
  
  private static <T> String[] getAllFieldNames(Class<T> clazz) {
    Field[] fields = ReflectionUtils.getAllFields(clazz);
    String[] fieldNames = new String[fields.length];
    for (int i = 0; i < fields.length; i++) {
      fieldNames[i] = fields[i].getName();
    }
    return fieldNames;
  }

  private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
    // Walks from clazz up through its superclasses and returns the first declared match, so a
    // subclass field hides an inherited field of the same name.
    for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
      try {
        return c.getDeclaredField(fieldName);
      } catch (NoSuchFieldException e) {
        // continue with the superclass
      }
    }
    throw new NoSuchFieldException(fieldName);
  }

  @SuppressWarnings("unchecked")
  public static <T, U> T getField(Class<? extends U> clazz, U instance, String fieldName) {
    T result = null;
    
    try {
      // Unlike findField, this searches only the fields declared on clazz itself, not inherited
      // ones.
      Field field = clazz.getDeclaredField(fieldName);
      field.setAccessible(true);
      
      // The cast is unchecked, so a value of the wrong type surfaces as ClassCastException where
      // the caller uses the result.
      T t = (T) field.get(instance);
      result = t;
    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
      throw new RuntimeException(e);
    }
    
    return result;
  }
  
  public static <U, V> void setField(Class<? extends U> clazz, U instance, String fieldName, V value) {
    try {
      Field field = clazz.getDeclaredField(fieldName);
      field.setAccessible(true);
      field.set(instance, value);
    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }
}
