/*
 * Prints objects to standard output for console reports, either as reflection-built field dumps or
 * as dash-joined natural keys, each optionally prefixed with a tab.
 */
package input.util;

import domain.NaturalKeyIdentifiable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import util.IdentifiableUtils;

public class ReportUtils {
	public static <T> void writeListToSystemOut(Collection<T> list, boolean indent) {
		for (T t : list) {
			writeToSystemOut(t, indent, true);
		}
	}
	
	public static <T> void writeToSystemOut(T t, boolean indent, boolean newLine) {
		// Short-prefix style prints the simple class name followed by every field, for example
		// Point[x=1,y=2].
		System.out.print((indent ? "\t" : "") + ToStringBuilder.reflectionToString(t, ToStringStyle.SHORT_PREFIX_STYLE));
		if (newLine) {
			System.out.println();
		}
	}
	
	@SafeVarargs
	public static <T extends NaturalKeyIdentifiable> void writeToSystemOut(boolean indent, boolean newLine, T... list) {
		List<String> naturalKeys = IdentifiableUtils.extractNaturalKeyList(Arrays.asList(list));
		// Natural keys a and b print as a-b.
		System.out.print((indent ? "\t" : "") + String.join("-", naturalKeys));
		if (newLine) {
			System.out.println();
		}
	}
}
