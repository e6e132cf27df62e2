package client;

import client.base.Genevestigator;
import client.base.UserManagement;

import java.awt.Window;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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
			// Port 0 lets the system pick a free port, and getPort reads back the one actually
			// bound.
			server = GenevestigatorServer.start(0);
		}
		return new URL("http://127.0.0.1:" + GenevestigatorServer.getPort(server) + path);
	}

	/**
	 * Grants the guest account the gene-selection limit and the permissions, then signs in with a session of its own.
	 */
	public static Genevestigator start(int geneSelectionLimit, String... permissions) throws Exception {
		// The counter is raised before it is used, so the first client gets session test1, the
		// next test2. Clients never share a session.
		URL serviceUrl = url("/service?session=test" + ++sessionCount);
		ServerData.get().getAccounts().setGeneSelectionLimit(EMAIL, geneSelectionLimit);
		if (permissions.length > 0) {
			// Permissions are granted only when some are given, so start(0) leaves the account as
			// it is.
			ServerData.get().getAccounts().grant(EMAIL, "test", permissions);
		}
		Genevestigator genevestigator = new Genevestigator(new Credentials(EMAIL, "guest"), serviceUrl, url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
		// the main panel in a window, as the start shows it: the workers' monitors take its glass pane
		SwingUtilities.invokeAndWait(() -> new JInternalFrame().setContentPane(genevestigator.getMainPanel()));
		waitForJavaFX();
		return genevestigator;
	}

	/**
	 * Waits until the JavaFX thread has run what the client queued on it, the WebViews of its pages: a JVM that ends
	 * while WebKit builds one crashes.
	 */
	public static void waitForJavaFX() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// runLater runs tasks in the order they were queued, so the latch opens only after
		// everything queued before it has run.
		Platform.runLater(done::countDown);
		done.await();
	}

	/**
	 * Calls the code, which opens an option or message dialog, and answers the dialog with the option of the given
	 * index, as the user would; returns the dialog's message once the dialog is closed (null if none opened).
	 */
	public static String answerDialog(int option, Callable<?> code) throws Exception {
		CompletableFuture<String> message = new CompletableFuture<>();
		Thread user = new Thread(() -> {
			JDialog answered = null;
			// Polling goes on until the answered dialog has closed. Only the first message found
			// completes the future.
			while (answered == null || answered.isShowing()) {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window instanceof JDialog
							&& ((JDialog) window).getContentPane().getComponentCount() > 0
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
						answered = (JDialog) window;
						JOptionPane pane = (JOptionPane) answered.getContentPane().getComponent(0);
						message.complete(String.valueOf(pane.getMessage()));
						// The answer is set on the EDT. A pane with no custom options takes the
						// option index as an Integer, as the standard buttons report it.
						SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptions() == null ? Integer.valueOf(option)
								: pane.getOptions()[option]));
					}
				}
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon thread cannot keep the JVM alive when no dialog ever opens.
		user.setDaemon(true);
		user.start();
		code.call();
		// This waits at most 30 s for the dialog to close. If none opened, the message is null.
		user.join(30000);
		return message.getNow(null);
	}
}
