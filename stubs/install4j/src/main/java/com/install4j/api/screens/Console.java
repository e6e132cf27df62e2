// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.screens;

// The text console of an installer or uninstaller run in console mode.
public interface Console {

	boolean askOkCancel(String question, boolean defaultValue);

	boolean askYesNo(String question, boolean defaultValue);
}
