package com.install4j.script;

import com.install4j.api.update.UpdateDescriptor;

import java.net.URL;

// Runs some of the installer's scripts as install4j does: evaluate with the context (and screen, action or console) as arguments.
public class InstallerScriptsExample {

	/**
	 * Prints what each script returns for three typical runs. It asserts nothing.
	 */
	public static void main(String[] args) throws Exception {
		// The updater finds a new version in the update descriptor
		TestUpdateEntry entry = new TestUpdateEntry("4.2.0", new URL("http://localhost:8080/updates/Genevestigator_macos_4_2_0.dmg"), "212.4 MB", "New tools");
		TestContext updater = new TestContext().set("updateDescriptor", (UpdateDescriptor) () -> entry);
		// Arguments are the context, then the screen or action. 141 returns the matching entry or
		// null.
		Object possibleEntry = new I4jScript_Internal_141().evaluate(new Object[] {updater, null});
		// The later update scripts read the entry from this variable, so it must be set before 143
		// to 149 run.
		updater.set("updateDescriptorEntry", possibleEntry);
		print("141 update entry found", possibleEntry != null);
		print("143 new version", new I4jScript_Internal_143().evaluate(new Object[] {updater, null}));
		print("144 download size", new I4jScript_Internal_144().evaluate(new Object[] {updater, null}));
		print("146 download URL", new I4jScript_Internal_146().evaluate(new Object[] {updater, null}));
		print("149 is a disk image", new I4jScript_Internal_149().evaluate(new Object[] {updater, null}));

		// The installer, run in console mode over an existing installation
		TestContext installer = new TestContext().set("sys.confirmedUpdateInstallation", true);
		installer.console = true;
		installer.updateInstallation = true;
		TestConsole console = new TestConsole(true);
		print("119 update installation confirmed", new I4jScript_Internal_119().evaluate(new Object[] {installer, null}));
		print("122 not an update installation", new I4jScript_Internal_122().evaluate(new Object[] {installer, null}));
		// Scripts of this kind take four arguments, the console last. 120 does not touch the
		// console, so null is enough.
		print("120 not in console mode", new I4jScript_Internal_120().evaluate(new Object[] {installer, null, null, null}));
		print("121 welcome accepted", new I4jScript_Internal_121().evaluate(new Object[] {installer, null, null, console}));
		// Shows the wording the console was asked.
		print("    console asked", console.questions);
		// Depends on the os.name of the machine running the example.
		print("126 on Windows or Linux", new I4jScript_Internal_126().evaluate(new Object[] {installer, null}));

		// The uninstaller, started by a user without admin rights, not for an upgrade
		TestContext uninstaller = new TestContext().set("sys.adminRights", false);
		// uninstallForUpgrade is left false, so the no-upgrade scripts apply.
		print("140 uninstall for upgrade", new I4jScript_Internal_140().evaluate(new Object[] {uninstaller, null}));
		print("134 admin rights, no upgrade", new I4jScript_Internal_134().evaluate(new Object[] {uninstaller, null}));
		print("135 no admin rights, no upgrade", new I4jScript_Internal_135().evaluate(new Object[] {uninstaller, null}));
		print("138 on Linux, no upgrade", new I4jScript_Internal_138().evaluate(new Object[] {uninstaller, null}));
	}

	private static void print(String condition, Object result) {
		System.out.printf("%-34s %s%n", condition, result);
	}
}
