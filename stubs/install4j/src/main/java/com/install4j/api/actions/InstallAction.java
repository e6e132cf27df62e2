// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.actions;

// An action of the installer; handed to the scripts that decide whether it runs.
public interface InstallAction {
}
