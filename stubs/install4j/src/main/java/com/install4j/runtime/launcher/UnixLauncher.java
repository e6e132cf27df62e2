// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.runtime.launcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

// Starts a launcher's main class. The launch mode, id and launcher settings are the host's;
// this stand-in only loads the class and calls its static main(String[]).
public final class UnixLauncher {

	private UnixLauncher() {
	}

	public static void start(String mainClass, String method, String id, Properties properties, String[] args) {
		try {
			Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) args);
		}
		catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new IllegalStateException(mainClass + " failed", e.getCause());
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot start " + mainClass, e);
		}
	}
}
