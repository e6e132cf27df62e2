/*
 * Checks that a launch's command line string, passed to StartupNotification.notifyStartup, reaches
 * the consumer given to GenevestigatorStartupListener.install as an argument array of "-open" and
 * one path. The cases are a bare quoted file, which gains the "-open" and loses its quotes; an
 * explicit "-open"; and a quoted path containing spaces, which stays a single argument.
 */
package client.install4j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.install4j.api.launcher.StartupNotification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A second launch while the client runs: install4j hands its command line to the listener the client installed.
 */
public class GenevestigatorStartupListenerTest {

	@Test
	public void secondLaunchHandsItsFileToTheRunningClientAsOpenArguments() {
		List<String[]> received = new ArrayList<>();
		GenevestigatorStartupListener.install(received::add);

		StartupNotification.notifyStartup("\"my.gv4\"");
		StartupNotification.notifyStartup("-open other.gv4");

		// Both notifications are expected by the time notifyStartup returns, in the order they
		// were sent.
		assertEquals(2, received.size());
		assertArrayEquals(new String[] { "-open", "my.gv4" }, received.get(0));
		assertArrayEquals(new String[] { "-open", "other.gv4" }, received.get(1));
	}

	@Test
	public void aQuotedPathWithSpacesReachesTheClientWhole() {
		List<String[]> received = new ArrayList<>();
		GenevestigatorStartupListener.install(received::add);

		StartupNotification.notifyStartup("-open \"/home/me/My Workspaces/my file.gv4\"");

		assertArrayEquals(new String[] { "-open", "/home/me/My Workspaces/my file.gv4" }, received.get(0));
	}
}
