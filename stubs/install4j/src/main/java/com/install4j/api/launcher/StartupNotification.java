// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.launcher;

// Startups of a single-instance application: when the launcher is started again while the application runs,
// the host hands the new command line to the running instance's listener instead of starting a second one.
public final class StartupNotification {

	public interface Listener {

		void startupPerformed(String parameters);
	}

	private static volatile Listener listener;

	private StartupNotification() {
	}

	public static void registerStartupListener(Listener startupListener) {
		listener = startupListener;
	}

	// what the host does on a second launch: hands the new command line to the registered listener
	public static void notifyStartup(String parameters) {
		if (listener != null) {
			listener.startupPerformed(parameters);
		}
	}
}
