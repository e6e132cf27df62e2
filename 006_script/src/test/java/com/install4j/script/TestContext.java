/*
 * Backs the variables with a map that the chaining set method fills. The mode flags are package
 * fields that tests flip between evaluations. One instance serves as both installer and
 * uninstaller context, and messages are formatted from a fixed table with MessageFormat.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

// A context as install4j hands it to the scripts: the variables and modes of one installer or uninstaller run.
class TestContext implements InstallerContext, UninstallerContext {

	/**
	 * Only these two keys exist; for any other key getMessage hands a null pattern to
	 * MessageFormat and fails.
	 */
	private static final Map<String, String> MESSAGES = Map.of(
			"ConsoleWelcomeLabel", "This will install {0} on your computer. Continue?",
			"ConfirmUninstall", "Remove {0} and all of its components?");

	private final Map<String, Object> variables = new HashMap<>();
	boolean console;
	boolean unattended;
	boolean updateInstallation;
	boolean uninstallForUpgrade;

	TestContext set(String variableName, Object value) {
		variables.put(variableName, value);
		return this;
	}

	@Override
	public Object getVariable(String variableName) {
		return variables.get(variableName);
	}

	@Override
	public boolean getBooleanVariable(String variableName) {
		// An unset variable becomes the string "null", which parses as false. So does any value
		// other than a case-insensitive "true", such as Boolean false or the string "yes".
		return Boolean.parseBoolean(String.valueOf(variables.get(variableName)));
	}

	@Override
	public boolean isConsole() {
		return console;
	}

	@Override
	public boolean isUnattended() {
		return unattended;
	}

	@Override
	public String getMessage(String key, Object... arguments) {
		return MessageFormat.format(MESSAGES.get(key), arguments);
	}

	@Override
	public String getApplicationName() {
		return "Genevestigator";
	}

	@Override
	public boolean isUpdateInstallation() {
		return updateInstallation;
	}

	@Override
	public boolean isUninstallForUpgrade() {
		return uninstallForUpgrade;
	}
}
