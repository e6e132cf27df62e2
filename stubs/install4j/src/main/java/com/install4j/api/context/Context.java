// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.context;

// What installer and uninstaller have in common: their variables, mode and messages.
public interface Context {

	Object getVariable(String variableName);

	boolean getBooleanVariable(String variableName);

	boolean isConsole();

	boolean isUnattended();

	String getMessage(String key, Object... arguments);

	String getApplicationName();
}
