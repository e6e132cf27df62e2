// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.launcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// The compiler variables an installed application was built with. They are read from the resource
// install4j/compiler-variables.properties on the class path; outside an installation there is none.
public final class Variables {

	private static final String RESOURCE = "/install4j/compiler-variables.properties";

	private Variables() {
	}

	public static String getCompilerVariable(String variableName) throws IOException {
		Properties variables = new Properties();
		try (InputStream in = Variables.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new FileNotFoundException("Not an installation, no " + RESOURCE);
			}
			variables.load(in);
		}
		String value = variables.getProperty(variableName);
		if (value == null) {
			throw new IOException("Unknown compiler variable " + variableName);
		}
		return value;
	}
}
