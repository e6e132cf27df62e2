// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api;

// The operating system the program runs on, from the "os.name" system property.
public final class Util {

	private Util() {
	}

	public static boolean isWindows() {
		return osName().startsWith("Windows");
	}

	public static boolean isLinux() {
		return osName().startsWith("Linux");
	}

	public static boolean isMacOS() {
		return osName().startsWith("Mac");
	}

	private static String osName() {
		return System.getProperty("os.name", "");
	}
}
