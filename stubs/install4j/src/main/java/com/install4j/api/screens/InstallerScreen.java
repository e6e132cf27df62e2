// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.screens;

// A screen of the installer; handed to the scripts that decide whether it is shown.
public interface InstallerScreen {
}
