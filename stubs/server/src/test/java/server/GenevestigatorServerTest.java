// Part of a stand-in for the Genevestigator server.
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import comm.CommClient;
import comm.exception.AuthorizationException;
import comm.exception.RemoteException;

import domain.management.User;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.data.ServerData;

import service.BaseDataServiceInterface;
import service.CachedDataServiceInterface;
import service.SessionServiceInterface;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilterParameters;
import transfer.ChipSelectionFilters;

import util.UserUtils;

/**
 * Calls the server over HTTP through CommClient proxies, as the client's DataService does. CommClient keeps one
 * session cookie per URL, so each test has its own URL.
 */
public class GenevestigatorServerTest {
	private static Server server;
	private static int sessionCount;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GenevestigatorServer.start(0);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** A service proxy in a new session. */
	private static <T> T proxy(Class<T> service, URL url) {
		return CommClient.getRemoteService(url, service, CommClient.getDefaultConnectTimeout(),
				CommClient.getDefaultReadTimeout(), 0);
	}

	private static URL newSessionUrl() throws Exception {
		return new URL("http://127.0.0.1:" + GenevestigatorServer.getPort(server) + GenevestigatorServer.SERVICE_PATH
				+ "?session=" + ++sessionCount);
	}

	private static void assertRefused(Runnable call) {
		try {
			call.run();
			fail("call not refused");
		} catch (UndeclaredThrowableException e) {
			assertTrue(e.getCause() instanceof RemoteException);
			assertTrue(e.getCause().getCause() instanceof AuthorizationException);
		}
	}

	@Test
	public void signedInClientGetsComputedChipCounts() throws Exception {
		URL url = newSessionUrl();
		assertTrue(proxy(SessionServiceInterface.class, url).login("demo@example.org", "demo", "17").isAuthorized());
		Map<ChipSelectionFilterParameters, Integer> chipCounts = proxy(CachedDataServiceInterface.class, url)
				.getChipCounts();
		// the array platform has 39 chips, 9 of them of cell lines, 3 of them TP53 knockdowns
		assertEquals(4 * 32, chipCounts.size());
		assertEquals(39, (int) chipCounts.get(new ChipSelectionFilterParameters(10, ChipSelectionFilters.TISSUES)));
		assertEquals(9, (int) chipCounts.get(new ChipSelectionFilterParameters(10, EnumSet.of(ChipSelectionFilter.CELL_LINE))));
		assertEquals(6, (int) chipCounts.get(new ChipSelectionFilterParameters(10,
				EnumSet.of(ChipSelectionFilter.CELL_LINE, ChipSelectionFilter.WILDTYPE))));
	}

	@Test
	public void callBeforeLoginIsRefused() throws Exception {
		URL url = newSessionUrl();
		assertRefused(() -> proxy(BaseDataServiceInterface.class, url).getOrganisms());
		assertFalse(proxy(SessionServiceInterface.class, url).isValidSession());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		URL url = newSessionUrl();
		SessionServiceInterface sessionService = proxy(SessionServiceInterface.class, url);
		assertFalse(sessionService.login("demo@example.org", "Demo", "17").isAuthorized());
		assertFalse(sessionService.login("nobody@example.org", "demo", "17").isAuthorized());
		assertFalse(sessionService.validateCredentials("demo@example.org", "wrong").isAuthorized());
		assertRefused(() -> proxy(BaseDataServiceInterface.class, url).getOrganisms());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		URL url = newSessionUrl();
		SessionServiceInterface sessionService = proxy(SessionServiceInterface.class, url);
		sessionService.login("demo@example.org", "demo", "17");
		assertTrue(sessionService.isValidSession());
		assertEquals(2, proxy(BaseDataServiceInterface.class, url).getOrganisms().size());
		sessionService.logout();
		assertFalse(sessionService.isValidSession());
		assertRefused(() -> proxy(BaseDataServiceInterface.class, url).getOrganisms());
	}

	@Test
	public void onlyTheAccountStoreGrantsRolesAndGeneSelectionLimits() throws Exception {
		URL url = newSessionUrl();
		SessionServiceInterface sessionService = proxy(SessionServiceInterface.class, url);
		sessionService.login("guest@example.org", "guest", "17");
		User user = sessionService.getSessionAttribute("user");
		assertFalse(UserUtils.hasPermission(user, "T_SE_DIFF"));
		assertEquals(0, proxy(BaseDataServiceInterface.class, url).getGenevestigatorConfiguration().getLimitGeneSelection());

		ServerData.get().getAccounts().grant("guest@example.org", "Tester", "T_SE_DIFF");
		ServerData.get().getAccounts().setGeneSelectionLimit("guest@example.org", 50);
		URL url2 = newSessionUrl();
		proxy(SessionServiceInterface.class, url2).login("guest@example.org", "guest", "17");
		user = proxy(SessionServiceInterface.class, url2).getSessionAttribute("user");
		assertNotNull(user);
		assertTrue(UserUtils.hasPermission(user, "T_SE_DIFF"));
		assertEquals(50, proxy(BaseDataServiceInterface.class, url2).getGenevestigatorConfiguration().getLimitGeneSelection());
	}
}
