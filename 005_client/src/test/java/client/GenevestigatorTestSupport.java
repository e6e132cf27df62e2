package client;

import client.base.Genevestigator;
import client.base.UserManagement;

import java.net.URL;

import org.eclipse.jetty.server.Server;

import server.GenevestigatorServer;
import server.data.ServerData;

import transfer.Credentials;

/**
 * Builds Genevestigator as the start does, against the replacement server run in-process (one for all tests),
 * for the guest account. Jobs behind the licence check begin behind it: the test grants the permissions here.
 */
public final class GenevestigatorTestSupport {

	public static final String EMAIL = "guest@example.org";

	private static Server server;
	private static int sessionCount;

	private GenevestigatorTestSupport() {
	}

	/** The URL of a path on the in-process server, which starts at the first call. */
	public static synchronized URL url(String path) throws Exception {
		if (server == null) {
			server = GenevestigatorServer.start(0);
		}
		return new URL("http://127.0.0.1:" + GenevestigatorServer.getPort(server) + path);
	}

	/**
	 * Grants the guest account the gene-selection limit and the permissions, then signs in with a session of its own.
	 */
	public static Genevestigator start(int geneSelectionLimit, String... permissions) throws Exception {
		URL serviceUrl = url("/service?session=test" + ++sessionCount);
		ServerData.get().getAccounts().setGeneSelectionLimit(EMAIL, geneSelectionLimit);
		if (permissions.length > 0) {
			ServerData.get().getAccounts().grant(EMAIL, "test", permissions);
		}
		return new Genevestigator(new Credentials(EMAIL, "guest"), serviceUrl, url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
	}
}
