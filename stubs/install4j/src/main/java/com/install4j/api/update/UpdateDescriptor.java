// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.update;

// The list of available updates the updater downloads.
public interface UpdateDescriptor {

	// The entry that updates the installed version, or null if there is none
	UpdateDescriptorEntry getPossibleUpdateEntry();
}
