package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Pattern;

/**
 * String manipulation related utilities.
 */
public class StringUtils {

  /** Unicode end of line characters */
  public static final String LINE_BREAKS = "\n\r\u0085\u2028\u2029";

  private static final String ELLIPSIS = "...";


  private StringUtils() {}


  /**
   * Returns the lines of the specified string as a list.
   * Ignores empty lines and trims the remaining strings.
   */
  public static List<String> parseAsList(String string) {
    // Splits on commas as well as on any of the line-break characters.
    return parseAsList(string, "," + LINE_BREAKS);
  }

  /**
   * Returns the parts of the specified string (separated by any of the delimiters) as a list.
   * Ignores empty parts and trims the remaining strings.
   */
  public static List<String> parseAsList(String string, String delimiters) {
    // The delimiters are placed inside a regex character class, so ']', '\\', '^' or '-' must be
    // escaped by the caller.
    List<String> result = new ArrayList<>();

    // split string into lines and trim the results
    String[] parts = string.split("[" + delimiters + "]");
    for (int i = 0; i < parts.length; i++) {
      String trimmed = parts[i].trim();
      // Empty parts are dropped, e.g. "a,,b" gives [a, b].
      if (!trimmed.isEmpty()) {
        result.add(trimmed);
      }
    }

    return result;
  }


  public static String join(Iterable<? extends CharSequence> strings, CharSequence delimiter, int maxLength) {
    StringBuilder builder = new StringBuilder();
    boolean truncated = false;

    Iterator<? extends CharSequence> iterator = strings.iterator();
    while (iterator.hasNext()) {
      CharSequence string = iterator.next();
      // Room for a delimiter is reserved only when another string follows. The ellipsis is not
      // counted against maxLength. Example: [ab, cd, ef] with ", " and maxLength 7 gives "ab,
      // ...", because 4 + 2 + 2 = 8 > 7.
      if (builder.length() + string.length() +
          (iterator.hasNext() ? delimiter.length() : 0) > maxLength)
      {
        truncated = true;
        break;
      }
      builder.append(string);

      if (iterator.hasNext()) {
        builder.append(delimiter);
      }
    }

    if (truncated) {
      builder.append(ELLIPSIS);
    }

    return builder.toString();
  }


  /**
   * Concatenates the specified strings separated by newlines.
   * Ignores null-values and returns null if all values are null.
   */
  public static String joinNonNull(String... strings) {
    boolean isNull = true;
    StringJoiner joiner = new StringJoiner("\n");
    for (String string : strings) {
      if (string != null) {
        joiner.add(string);
        isNull = false;
      }
    }

    // null is kept distinct from a single empty string, which yields "".
    return isNull ? null : joiner.toString();
  }


  /**
   * Converts a pattern with shell wildcards into a regular expression.
   * '*' matches any sequence of characters, '?' matches any single character;
   * all other characters are matched literally.
   */
  public static String shellWildcardsToRegex(String string) {
    StringBuilder builder = new StringBuilder();
    int lastIdx = 0;
    // Literal runs are passed through Pattern.quote so regex metacharacters match as written. For
    // example, "a.b*" becomes "\Qa.b\E.*".
    for (int idx = 0; idx!=string.length(); idx++) {
      char ch = string.charAt(idx);
      if (ch == '*' || ch == '?') {
        // append the string since the last occurrence...
        if (idx > 0) {
          builder.append(Pattern.quote(string.substring(lastIdx, idx)));
        }
        builder.append((ch == '*') ? ".*" : ".");
        lastIdx = idx+1;
      }
    }
    // append the tail...
    if (lastIdx < string.length()) {
      builder.append(Pattern.quote(string.substring(lastIdx, string.length())));
    }
    return builder.toString();
  }


  public static String shellWildcardsToSQL(String string) {
    // Any '%' or '_' already in the input is left as is and keeps its SQL wildcard meaning.
    String result = string.replaceAll("\\*", "%");
    result = result.replaceAll("\\?", "_");
    return result;
  }


  public static String removeShellWildcards(String string) {
    String result = string.replaceAll("\\*", "");
    result = result.replaceAll("\\?", "");
    return result;
  }


  public static String removeSQLWildcards(String string) {
    String result = string.replaceAll("%", "");
    result = result.replaceAll("_", "");
    return result;
  }


  /**
   * Escapes the specified string such that it can be used within a MyBatis query.
   */
  public static String escapeLiteralValuesForMyBatis(String string) {
    // '|' must be doubled first, or the '|' inserted before '%' and '_' would be doubled as well.
    // Example: "a_%|" becomes "a|_|%||".
    String result = string.replaceAll("\\|", "||");
    result = result.replaceAll("%", "|%");
    result = result.replaceAll("_", "|_");
    return result;
  }


  public static List<String> convertUserInputForMyBatis(List<String> strings) {
    List<String> result = new ArrayList<>(strings.size());
    for (String string : strings) {
      string = escapeLiteralValuesForMyBatis(string);
      result.add(string);
    }
    return result;
  }


  public static boolean hasShellWildcards(String string) {
    return string.contains("*") || string.contains("?");
  }


  public static String getFixedWidthLineWrappingHTML(String text, int width) {
    return getStyledHTML(text, String.format("width:%dpx;", width));
  }


  public static String getStyledHTML(String text, String styles) {
    // A null styles value gives a plain body tag.
    String bodyTag = (styles!=null) ? "<body style=\""+styles+"\">" : "<body>";
    return "<html>" + bodyTag + text + "</body></html>";
  }


  /**
   * Wraps the text at spaces into lines of roughly the specified width.
   */
  public static String getFixedWidthLineWrappingString(String text, int width) {
    // Counts characters. A line ends after the word that brings its width to width - 1 or more,
    // and a single long word is never split. Example: "aa bb cc" with width 4 gives "aa bb\ncc".
    String[] parts = text.split(" "); //@todo use split pattern only?
    String output = "";
    int currentWidth = 0;
    int index = 0;
    for (String part : parts) {
      index++;
      output += part; //@todo optimize using StringBuilder
      currentWidth += part.length();

      // Stops before appending a separator after the last word.
      if (index == parts.length) {
        break;
      }

      if (currentWidth >= width - 1) {
        output += "\n";
        currentWidth = 0;
      } else {
        output += " ";
        currentWidth += 1;
      }
    }
    return output;
  }


  public static String getHTML(String text) {
    return "<html>" + text + "</html>";
  }


  public static String getHyperLink(String target, String linkText) {
    return "<a href=\""+target+"\">" + linkText + "</a>";
  }


  public static String getHyperLink(String target) {
    return getHyperLink(target, target);
  }


  public static String getMailTo(String address, String subject, String body) {
    // The first parameter is introduced with '?' and later ones with '&'.
    String paramSep = "?";
    String mailTo = "mailto:" + address;
    if (subject != null) {
      String encodedSubject = null;
      try {
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run. URLEncoder writes spaces as '+', which is why they are turned into %20 below. A
        // literal '+' is encoded as %2B and stays intact. Newlines become CRLF.
        encodedSubject = URLEncoder.encode(subject, "UTF-8");
      } catch (UnsupportedEncodingException e) { /*ignore*/ }
      if (encodedSubject != null) {
        mailTo += paramSep + "subject=" +
            encodedSubject.replaceAll("\\+", "%20").replaceAll("\\%0A", "%0D%0A");
        paramSep = "&";
      }
    }
    if (body != null) {
      String encodedBody = null;
      try {
        encodedBody = URLEncoder.encode(body, "UTF-8");
      } catch (UnsupportedEncodingException e) { /*ignore*/ }
      if (encodedBody != null) {
        mailTo += paramSep + "body=" +
            encodedBody.replaceAll("\\+", "%20").replaceAll("\\%0A", "%0D%0A");
        paramSep = "&";
      }
    }
    return mailTo;
  }


  public static String multiply(String string, int multiplicity) {
    StringBuilder sb = new StringBuilder();
    // A multiplicity of zero or less yields "".
    for (int i=0; i < multiplicity; i++) {
      sb.append(string);
    }
    return sb.toString();
  }


  /**
   * Returns true if all strings are empty.
   * Returns false if at least one string is not empty.
   */
  public static boolean isEmpty(List<String> strings) {
    // An empty list counts as all empty.
    for (String string : strings) {
      if (!string.isEmpty()) {
        return false;
      }
    }
    return true;
  }


  /**
   * Returns true if all strings are null.
   * Returns false if at least one string is not null.
   */
  public static boolean isNull(List<String> strings) {
    // An empty list counts as all null.
    for (String string : strings) {
      if (string!=null) {
        return false;
      }
    }
    return true;
  }


  public static List<String> trim(List<String> strings) {
    List<String> result = new ArrayList<>(strings.size());
    for (String string : strings) {
      // Nulls stay in place so indices match the input.
      result.add(string != null ? string.trim() : null);
    }
    return result;
  }


  public static List<String> sanitize(List<String> strings) {
    List<String> result = trim(strings);
    // Drops nulls as well as strings that are blank after trimming.
    result.removeIf(s -> { return (s==null || s.isEmpty()); });
    return result;
  }


  public static int nthIndexOf(String string, char ch, int n) {
    // n is 1-based. For example, nthIndexOf("a,b,c", ',', 2) is 3. The loop stops early and
    // returns -1 once no further match exists.
    assert n>0;
    int pos = -1;
    do {
      pos = string.indexOf(ch, pos + 1);
      n--;
    } while (n>0 && pos >= 0);
    return pos;
  }


  public static boolean isQuoted(String text) {
    text = text.trim();
    // At least two characters are needed so that a lone quote is not taken as both ends. Both ends
    // must use the same quote character.
    if (text.length() > 1) {
      char last = text.charAt(text.length()-1);
      return (last == '\'' || last == '"') && text.charAt(0) == last;
    }
    return false;
  }


  /**
   * Strips quotes (" or ') from both ends of the specified text.
   */
  public static String unQuote(String text) {
    assert isQuoted(text);
    text = text.trim();
    // Removes exactly one character from each end after trimming, so " 'a b' " gives "a b".
    return text.substring(1, text.length()-1);
  }


}
