// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.context;

// The installer's context, handed to the installer's scripts.
public interface InstallerContext extends Context {

	// True if the application is installed over an existing installation
	boolean isUpdateInstallation();
}
