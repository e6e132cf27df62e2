/*
 * Small helpers for view code: checking that all arguments are non-null, checking that a value is
 * one of the allowed values, and building the text of the HTML checked attribute.
 */
package util;

public class JSPUtils {
  private JSPUtils(){}
  
  public static boolean requireNotNull(Object... args) {
    for (Object object : args) {
      if (object == null) {
        return false;
      }
    }
    return true;
  }
  
  public static <T> boolean requireValue(T arg, T[] values) {
    for (T value : values) {
      // null matches only null; any other value matches by equals.
      if ((arg == null && value == null) || (arg != null && arg.equals(value))) {
        return true;
      }
    }
    return false;
  }
  
  public static String getCheckedAttribute(boolean checked) {
    return checked ? " checked=\"checked\"" : "";
  }
}
