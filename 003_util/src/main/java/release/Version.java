/*
 * Wraps a release version string that is either the literal MASTER or three one- or two-digit
 * numbers joined by separators. Equality and hashing use the raw string. Ordering uses a packed
 * number from getValue. Compatibility looks only at the first two numbers. MASTER sorts above
 * every numbered version and is compatible only with itself.
 */
package release;

import java.io.Serializable;
import java.util.regex.Pattern;

public class Version implements Serializable, Comparable<Version> {
  private static final long serialVersionUID = 1L;
  
  /**
   * The character classes accept '.', '|' and '-' as separators, so "1.2.3", "1-2-3" and "1|2|3"
   * all match.
   */
  private static final Pattern PATTERN = Pattern.compile("\\d{1,2}[\\.|-]\\d{1,2}[\\.|-]\\d{1,2}");
  
  private String version;
  
  public Version(String version) {
    // Checked only when assertions are enabled; otherwise any string is stored as given.
    assert version.equals("MASTER") || PATTERN.matcher(version).matches();
    this.version = version;
  }
  
  public String getString() {
    return version;
  }
  
  public boolean isCompatibleTo(Version other) {
    if (version.equals("MASTER")) {
      return other.version.equals("MASTER");
    } else if (other.version.equals("MASTER")) {
      return false;
    }
    
    // MASTER was handled above, so both strings split into numeric parts, and the first two parts
    // are compared as text: 1.4.0 and 1.4.7 are compatible, but 1.4.0 and 1.5.0 are not.
    String[] parts = version.split("[\\\\.|-]");
    String[] otherParts = other.version.split("[\\\\.|-]");
    return parts[0].equals(otherParts[0]) && parts[1].equals(otherParts[1]);
  }
  
  @Override
  public int compareTo(Version other) {
    return Integer.compare(getValue(), other.getValue());
  }
  
  private int getValue() {
    if (version.equals("MASTER")) {
      return Integer.MAX_VALUE;
    }
    
    String[] parts = version.split("[\\\\.|-]");
    // Packs major, minor and patch into one int, e.g. "1.2.3" gives 10000 + 200 + 3 = 10203. With
    // at most two digits per part the largest value is 999999, which stays below the MASTER value.
    int value = 10000 * Integer.valueOf(parts[0]) + 100 * Integer.valueOf(parts[1]) + Integer.valueOf(parts[2]);
    return value;
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((version == null) ? 0 : version.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Version other = (Version) obj;
    if (version == null) {
      if (other.version != null)
        return false;
    } else if (!version.equals(other.version))
      return false;
    return true;
  }
  
  @Override
  public String toString() {
    return "Version [version=" + version + "]";
  }
}
