/*
 * Detects macOS by finding "mac" in the lowercased os.name system property.
 */
package client.util;

public class SystemUtils {
	
	public static boolean isMacOS() {
		String osname = System.getProperty("os.name");
		if (osname == null) {return false;}
		osname = osname.toLowerCase();
		return osname.indexOf("mac") >= 0;
	}
}
