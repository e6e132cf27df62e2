/*
 * Runs the installer project's scripts against TestContext, TestConsole and TestUpdateEntry and
 * checks each returned condition or value. Each script gets an Object array whose first element is
 * the context; four-element calls put the console last and fill unused slots with null.
 * Operating-system checks read the os.name system property, so tests set it and restore it after
 * each test. File checks use a temporary folder as user home or application data directory.
 * Several tests change one context between assertions, so their order within a test matters.
 */
package com.install4j.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.install4j.api.update.UpdateDescriptor;

import java.io.File;
import java.net.URL;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerScriptsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so this holds the value from before that test,
	 * which the after method puts back.
	 */
	private final String osName = System.getProperty("os.name");

	/**
	 * Without this, a test that sets os.name to Linux or SunOS would pass that value on to later
	 * tests in the same JVM.
	 */
	@After
	public void restoreOsName() {
		System.setProperty("os.name", osName);
	}

	@Test
	public void updateInstallation() throws Exception {
		TestContext context = new TestContext();
		// On a fresh context no update flag is set: scripts 122 and 124 hold and 119 fails, since
		// sys.confirmedUpdateInstallation is unset and getBooleanVariable reads that as false.
		// With the update flag and the variable both set, all three turn.
		assertEquals(true, new I4jScript_Internal_122().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_124().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_119().evaluate(new Object[] {context, null}));

		context.updateInstallation = true;
		context.set("sys.confirmedUpdateInstallation", true);
		assertEquals(false, new I4jScript_Internal_122().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_124().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_119().evaluate(new Object[] {context, null}));
	}

	@Test
	public void unattendedAndConsoleMode() throws Exception {
		TestContext context = new TestContext();
		// A fresh context is neither unattended nor in console mode; with both modes switched on
		// together, all three scripts turn false.
		assertEquals(true, new I4jScript_Internal_129().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_120().evaluate(new Object[] {context, null, null, null}));
		assertEquals(true, new I4jScript_Internal_130().evaluate(new Object[] {context, null, null, null}));

		context.unattended = true;
		context.console = true;
		assertEquals(false, new I4jScript_Internal_129().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_120().evaluate(new Object[] {context, null, null, null}));
		assertEquals(false, new I4jScript_Internal_130().evaluate(new Object[] {context, null, null, null}));
	}

	@Test
	public void consoleQuestionsAnswerTheScripts() throws Exception {
		TestContext context = new TestContext();
		TestConsole yes = new TestConsole(true);
		TestConsole no = new TestConsole(false);
		// Each console gives the same answer to every question, so script 121 returning true and
		// 131 returning false follow the console's answer; the recorded prompt, formatted with the
		// application name, shows which question each script asked.
		assertEquals(true, new I4jScript_Internal_121().evaluate(new Object[] {context, null, null, yes}));
		assertEquals(false, new I4jScript_Internal_131().evaluate(new Object[] {context, null, null, no}));
		assertTrue(yes.questions.get(0).contains("install Genevestigator"));
		assertTrue(no.questions.get(0).contains("Remove Genevestigator"));
	}

	@Test
	public void programGroup() throws Exception {
		// With sys.programGroupDisabled true, script 127 holds while 128 and 118 fail.
		TestContext context = new TestContext().set("sys.programGroupDisabled", true);
		assertEquals(true, new I4jScript_Internal_127().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_128().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_118().evaluate(new Object[] {context, null}));
	}

	@Test
	public void adminRights() throws Exception {
		// Scripts 132 and 134 follow sys.adminRights and 133 and 135 its opposite; here
		// isUninstallForUpgrade is false, and the next test shows 134 and 135 also fail once it is
		// true.
		TestContext context = new TestContext().set("sys.adminRights", true);
		assertEquals(true, new I4jScript_Internal_132().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_133().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_134().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_135().evaluate(new Object[] {context, null}));

		context.set("sys.adminRights", false);
		assertEquals(false, new I4jScript_Internal_132().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_133().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_134().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_135().evaluate(new Object[] {context, null}));
	}

	@Test
	public void uninstallForUpgradeKeepsEverything() throws Exception {
		// Linux is set and the user data folder exists but is empty, the case that makes scripts
		// 138 and 139 hold elsewhere. The upgrade flag still turns them off, as well as 134 with
		// admin rights and 135 without, while script 140 holds.
		System.setProperty("os.name", "Linux");
		File home = folder.newFolder("home");
		new File(home, ".Genevestigator").mkdir();
		TestContext context = new TestContext().set("sys.adminRights", true).set("sys.userHome", home.getPath());
		context.uninstallForUpgrade = true;
		assertEquals(true, new I4jScript_Internal_140().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_134().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_138().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_139().evaluate(new Object[] {context, null}));
		context.set("sys.adminRights", false);
		assertEquals(false, new I4jScript_Internal_135().evaluate(new Object[] {context, null}));
	}

	@Test
	public void operatingSystem() throws Exception {
		TestContext context = new TestContext();
		// The arrays line up by index: for each os.name, the expected result of script 126
		// (Windows or Linux), 136 (Windows or Mac) and 138 (Linux only); SunOS matches none. The
		// name is passed as message, so a failure shows which system it was.
		String[] osNames = {"Windows 10", "Linux", "Mac OS X", "SunOS"};
		boolean[] windowsOrLinux = {true, true, false, false};
		boolean[] windowsOrMac = {true, false, true, false};
		boolean[] linux = {false, true, false, false};
		for (int i = 0; i < osNames.length; i++) {
			System.setProperty("os.name", osNames[i]);
			assertEquals(osNames[i], windowsOrLinux[i], new I4jScript_Internal_126().evaluate(new Object[] {context, null}));
			assertEquals(osNames[i], windowsOrMac[i], new I4jScript_Internal_136().evaluate(new Object[] {context, null}));
			assertEquals(osNames[i], linux[i], new I4jScript_Internal_138().evaluate(new Object[] {context, null}));
		}
	}

	@Test
	public void emptyUserDataFolder() throws Exception {
		File appData = folder.newFolder("appdata");
		File home = folder.newFolder("home");
		// The Windows data folder lies under sys.appdataDir and the Linux one, dot-prefixed, under
		// sys.userHome; both point into the temporary folder.
		TestContext context = new TestContext().set("sys.appdataDir", appData.getPath()).set("sys.userHome", home.getPath());
		File windowsData = new File(appData, "Genevestigator");
		File linuxData = new File(home, ".Genevestigator");

		System.setProperty("os.name", "Windows 10");
		// On Windows, script 137 holds only while the folder exists and is empty: false before
		// mkdir, true after, false once a file is in it.
		assertEquals(false, new I4jScript_Internal_137().evaluate(new Object[] {context, null}));
		assertTrue(windowsData.mkdir());
		assertEquals(true, new I4jScript_Internal_137().evaluate(new Object[] {context, null}));
		File credentials = new File(windowsData, "credentials");
		assertTrue(credentials.createNewFile());
		assertEquals(false, new I4jScript_Internal_137().evaluate(new Object[] {context, null}));
		assertTrue(credentials.delete());

		System.setProperty("os.name", "Linux");
		// The Windows folder is empty again here, yet script 137 fails on Linux. Script 139 checks
		// the Linux folder instead: false until it exists, true while empty, false with a file in
		// it.
		assertEquals(false, new I4jScript_Internal_137().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_139().evaluate(new Object[] {context, null}));
		assertTrue(linuxData.mkdir());
		assertEquals(true, new I4jScript_Internal_139().evaluate(new Object[] {context, null}));
		assertTrue(new File(linuxData, "workspace.gv4").createNewFile());
		assertEquals(false, new I4jScript_Internal_139().evaluate(new Object[] {context, null}));
	}

	@Test
	public void updateDescriptorEntry() throws Exception {
		TestUpdateEntry entry = new TestUpdateEntry("4.2.0", new URL("http://localhost/updates/Genevestigator_4_2_0.DMG"), "212.4 MB", "New tools");
		// With no possible entry, script 141 returns null and script 142, which takes only the
		// context, reports false; sys.downloadsDir is the value script 147 returns further down.
		TestContext context = new TestContext().set("updateDescriptor", (UpdateDescriptor) () -> null).set("sys.downloadsDir", "/downloads");
		assertNull(new I4jScript_Internal_141().evaluate(new Object[] {context, null}));
		assertEquals(false, new I4jScript_Internal_142().evaluate(new Object[] {context}));

		context.set("updateDescriptor", (UpdateDescriptor) () -> entry);
		// Script 141's result is stored as updateDescriptorEntry before the later scripts are run,
		// and assertSame shows that 141 returns the descriptor's own entry.
		context.set("updateDescriptorEntry", new I4jScript_Internal_141().evaluate(new Object[] {context, null}));
		assertSame(entry, context.getVariable("updateDescriptorEntry"));
		assertEquals(true, new I4jScript_Internal_142().evaluate(new Object[] {context}));
		assertEquals("4.2.0", new I4jScript_Internal_143().evaluate(new Object[] {context, null}));
		assertEquals("212.4 MB", new I4jScript_Internal_144().evaluate(new Object[] {context, null}));
		assertEquals("New tools", new I4jScript_Internal_145().evaluate(new Object[] {context, null}));
		assertEquals("http://localhost/updates/Genevestigator_4_2_0.DMG", new I4jScript_Internal_146().evaluate(new Object[] {context, null}));
		assertEquals("/downloads", new I4jScript_Internal_147().evaluate(new Object[] {context, null}));
		// The file name ends in .DMG, in upper case, which is neither .tar.gz nor .zip, so the
		// entry is not an archive; script 148 fails and 149 holds for it.
		assertEquals(false, new I4jScript_Internal_148().evaluate(new Object[] {context, null}));
		assertEquals(true, new I4jScript_Internal_149().evaluate(new Object[] {context, null}));
	}
}
