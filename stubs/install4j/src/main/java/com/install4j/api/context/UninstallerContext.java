// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.context;

// The uninstaller's context, handed to the uninstaller's scripts.
public interface UninstallerContext extends Context {

	// True if the uninstaller was started by an installer that upgrades the application
	boolean isUninstallForUpgrade();
}
