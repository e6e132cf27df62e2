// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.runtime.util;

// Boxes a script's result.
public final class PrimitiveWrapper {

	private PrimitiveWrapper() {
	}

	public static Object wrap(boolean value) {
		return Boolean.valueOf(value);
	}

	public static Object wrap(Object value) {
		return value;
	}
}
