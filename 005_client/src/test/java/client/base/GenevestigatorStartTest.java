/*
 * Starts full clients against an in-process server, started once on a free port and stopped after
 * the class, and checks start-up, login refusal, the subscriptions dialog and what exit sends.
 * start gives each client its own session number through sessionCount, collects progress messages
 * through the constructor's listener and waits for JavaFX before returning.
 * exitSendsExportCountsAndLogsOut swaps the server's usage data handler for ExportCountRecorder,
 * then in finally restores a default handler and clears the tracked counts, since both are static
 * and shared.
 */
package client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import client.GenevestigatorTestSupport;
import client.browser.BrowserProvider;
import client.component.HtmlPanel;
import client.component.dialog.SubscriptionsDialog;
import client.dsl.DataService;
import client.tool.SimilarityTestSupport;
import client.usage.DataExportTracker;

import comm.CommServer;

import constant.UsageDataKey;

import domain.organism.Platform;

import exception.InitializationException;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GenevestigatorServer;
import server.service.UserDataService;

import service.UserDataServiceInterface;

import transfer.Credentials;

import util.OrganismUtils;

/**
 * Builds Genevestigator as the start does, against the replacement server run in-process.
 */
public class GenevestigatorStartTest {

	private static Server server;
	private static int sessionCount;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server pick a free port, which serverUrl reads back.
		server = GenevestigatorServer.start(0);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	// CommClient keeps one session cookie per URL: each start gets its own
	private static URL serverUrl(String path) throws Exception {
		return new URL("http://127.0.0.1:" + GenevestigatorServer.getPort(server) + path);
	}

	private static Genevestigator start(String password, List<String> messages) throws Exception {
		// The pre-increment gives the first start session 1 and each later call a new number,
		// shared with wrongPasswordIsRefused.
		Genevestigator genevestigator = new Genevestigator(new Credentials("demo@example.org", password),
				serverUrl("/service?session=" + ++sessionCount), serverUrl(""),
				new UserManagement("register", "lost", "profile"), e -> messages.add(e.getMessage()));
		GenevestigatorTestSupport.waitForJavaFX();
		return genevestigator;
	}

	@Test
	public void startLogsInLoadsBaseDataAndBuildsTheMainPanel() throws Exception {
		List<String> messages = new ArrayList<>();
		Genevestigator genevestigator = start("demo", messages);
		SwingUtilities.invokeAndWait(() -> { }); // the progress messages arrive on the EDT
		assertTrue(messages.contains("Login as user demo@example.org ..."));
		assertTrue(messages.contains("Loading base data ..."));
		// The finish notice must be the last message, so nothing is reported after it.
		assertEquals("Initialization finished.", messages.get(messages.size() - 1));

		assertEquals("demo@example.org", genevestigator.getDataService().getUser().getEmail());
		assertFalse(genevestigator.getDataService().getOrganisms().isEmpty());
		MainPanel mainPanel = genevestigator.getMainPanel();
		assertNotNull(mainPanel.getChipSelectionPanel());
		assertNotNull(mainPanel.getGenelSelectionPanel());
		assertEquals("Overview", genevestigator.getToolSetManager().getSelectedToolSet().getName());
		assertNotNull(genevestigator.getToolSetManager().getTool("Overview", "Overview"));
		// no export permission: no Export menu
		JMenuBar menuBar = (JMenuBar) ((BorderLayout) mainPanel.getLayout()).getLayoutComponent(BorderLayout.NORTH);
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			menus.add(menuBar.getMenu(i).getText());
		}
		assertEquals(List.of("File", "Results", "View", "Help"), menus);
		genevestigator.exit();
	}

	@Test
	public void okOfTheSubscriptionsDialogOpensTheProfilePageWhoseLinkWasOnlyHovered() throws Exception {
		List<URL> opened = new ArrayList<>();
		BrowserProvider.setBrowser((url, target) -> opened.add(url));
		URL profile = serverUrl("/helpdocs/profile.html");
		SwingUtilities.invokeAndWait(() -> { // the dialog of an account without organisms, as the start shows it
			SubscriptionsDialog dialog = new SubscriptionsDialog(null, new UserManagement("register", "lost", profile.toString()));
			// Finds the dialog's first HtmlPanel; the predicate accepts any.
			HtmlPanel page = SimilarityTestSupport.find(dialog.getContentPane(), HtmlPanel.class, panel -> true);
			// The link is only hovered, never activated; OK must still open it, as the single
			// recorded URL shows.
			page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ENTERED, profile));
			dialog.getRootPane().getDefaultButton().doClick();
			// Disposed on the EDT after the click, so no window outlives the test.
			dialog.dispose();
		});
		assertEquals(List.of(profile), opened);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		DataService dataService = new DataService(serverUrl("/service?session=" + ++sessionCount));
		// validateCredentials checks the password without building a client; start below then
		// reports the refusal as an InitializationException with a fixed message.
		assertFalse(dataService.validateCredentials("demo@example.org", "wrong").isAuthorized());
		assertTrue(dataService.validateCredentials("demo@example.org", "demo").isAuthorized());
		try {
			start("wrong", new ArrayList<>());
			fail("login not refused");
		}
		catch (InitializationException e) {
			assertEquals("Unexpected login failure", e.getMessage());
		}
	}

	/** Takes the server's place for the usage data, to see what reaches the server. */
	public static class ExportCountRecorder implements UserDataServiceInterface {
		/**
		 * volatile because the server handler may set it on a thread other than the test's.
		 */
		public volatile Map<Integer, Integer> exportCounts;

		@Override
		public void updateExportCount(Map<Integer, Integer> exportCounts) {
			this.exportCounts = exportCounts;
		}

		/**
		 * Counters and metrics are dropped; only export counts are recorded.
		 */
		@Override
		public void logCounters(Map<UsageDataKey, Integer> counterMap) {
		}

		@Override
		public void logMetrics(Map<UsageDataKey, List<Integer>> data) {
		}
	}

	@Test
	public void exitSendsExportCountsAndLogsOut() throws Exception {
		ExportCountRecorder recorder = new ExportCountRecorder();
		// The recorder replaces the server's handler for this service for every client until
		// finally registers a new UserDataService.
		CommServer.registerServiceHandler(recorder);
		try {
			Genevestigator genevestigator = start("demo", new ArrayList<>());
			Platform platform = OrganismUtils.getPlatforms(genevestigator.getDataService().getOrganisms()).get(0);
			// Records 25 exports for the first platform in the static tracker; exit must send
			// exactly that count, keyed by platform id.
			DataExportTracker.update(platform, 25);
			// An array so the lambda can set the flag.
			boolean[] exiting = new boolean[1];
			genevestigator.addLifeCycleEventListener(e -> exiting[0] = true);
			assertTrue(genevestigator.getDataService().isValidSession());

			genevestigator.exit();
			assertTrue(exiting[0]);
			assertEquals(Map.of(platform.getId(), 25), recorder.exportCounts);
			// After exit the session is no longer valid on the server, which is the logout.
			assertFalse(genevestigator.getDataService().isValidSession());
		}
		finally {
			// Clears the static export counts so later tests start from none.
			DataExportTracker.getMap().clear();
			CommServer.registerServiceHandler(new UserDataService());
		}
	}
}
