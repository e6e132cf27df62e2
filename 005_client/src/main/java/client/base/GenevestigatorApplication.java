package client.base;

import client.browser.ApplicationBrowser;
import client.browser.BrowserProvider;
import client.component.dialog.LoginDialog;
import client.component.dialog.SubscriptionsDialog;
import client.dsl.DataService;
import client.exception.StartupException;
import client.exception.UncaughtExceptionHandler;
import client.install4j.GenevestigatorStartupListener;
import client.install4j.UserDataServices;
import client.worker.ProgressMonitorDialog;
import client.workspace.AutoWorkspaceSaver;
import client.workspace.AutoWorkspaceSaverUtils;

import exception.InitializationException;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import transfer.Credentials;
import transfer.UserAuthResult;

/**
 * The start of the client, called by the launcher: look and feel, login, loading with progress, the main window.
 * Settings are system properties (see the constants); the arguments "-open FILE" load a workspace.
 */
public class GenevestigatorApplication
{
	public static final String SERVICE_URL = "genevestigator.serviceUrl";
	public static final String HELP_URL = "genevestigator.helpUrl";
	public static final String REGISTRATION_URL = "genevestigator.registrationUrl";
	public static final String LOST_PASSWORD_URL = "genevestigator.lostPasswordUrl";
	public static final String PROFILE_URL = "genevestigator.profileUrl";

	private static final String CREDENTIALS_KEY = "credentials";

	public static void main(String[] args) throws Exception
	{
		// JavaFX runs on GTK 3 only: AWT (e.g. the system browser) must not load GTK 2 first
		System.setProperty("jdk.gtk.version", "3");
		// initialised once here: else the JavaFX thread creating a WebView and the Swing thread showing its JFXPanel
		// may wait on each other's class initialisation (Node, NodeHelper)
		Class.forName("javafx.scene.Node");
		URL serviceUrl = new URL(System.getProperty(SERVICE_URL, "http://127.0.0.1:8080/service"));
		String helpUrl = System.getProperty(HELP_URL, "http://127.0.0.1:8080");
		UserManagement userManagement = new UserManagement(
				System.getProperty(REGISTRATION_URL, helpUrl + "/helpdocs/register.html"),
				System.getProperty(LOST_PASSWORD_URL, helpUrl + "/helpdocs/lost_password.html"),
				System.getProperty(PROFILE_URL, helpUrl + "/helpdocs/profile.html"));

		UncaughtExceptionHandler[] handler = new UncaughtExceptionHandler[1];
		SwingUtilities.invokeAndWait(() -> {
			BrowserProvider.setBrowser(new ApplicationBrowser());
			LookAndFeelProvider.init("Nimbus");
			handler[0] = new UncaughtExceptionHandler(); // its dialog is built on the EDT, as Swing components are
		});
		UncaughtExceptionHandler exceptionHandler = handler[0];
		exceptionHandler.register();
		GVResources.setHttpAuthenticatorIfNeeded(serviceUrl);

		Credentials credentials = login(new DataService(serviceUrl), userManagement);
		if (credentials == null)
			System.exit(0);

		URL helpBaseUrl = new URL(helpUrl);
		try
		{
			SwingUtilities.invokeAndWait(() -> start(credentials, serviceUrl, helpBaseUrl, userManagement,
					exceptionHandler, args));
		}
		catch (InvocationTargetException e)
		{
			// a StartupException inside, as the handler expects it
			exceptionHandler.uncaughtException(Thread.currentThread(), e);
		}
	}

	/**
	 * Shows the login dialog until the server accepts the credentials or the user cancels (null). Remembered
	 * credentials fill the dialog, and are saved or deleted as the user chooses.
	 */
	private static Credentials login(DataService dataService, UserManagement userManagement) throws Exception
	{
		Credentials credentials = UserDataServices.load(CREDENTIALS_KEY);
		boolean remember = credentials != null;
		while (true)
		{
			LoginDialog.ShowDialogRunnable dialog = new LoginDialog.ShowDialogRunnable(credentials, userManagement,
					remember);
			SwingUtilities.invokeAndWait(dialog);
			credentials = dialog.getCredentials();
			if (credentials == null)
				return null;
			remember = dialog.isRememberPassword();
			UserAuthResult result = dataService.validateCredentials(credentials.getUserName(),
					credentials.getPassword());
			if (result.isAuthorized())
			{
				if (remember)
					UserDataServices.save(CREDENTIALS_KEY, credentials);
				else
					UserDataServices.delete(CREDENTIALS_KEY);
				return credentials;
			}
			credentials = new Credentials(credentials.getUserName(), null);
			String message = result.getMessage();
			SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(null, message, "Login failed",
					JOptionPane.ERROR_MESSAGE));
		}
	}

	// on the EDT: builds Genevestigator behind the modal progress dialog, shows the main window, opens workspaces
	private static void start(Credentials credentials, URL serviceUrl, URL helpUrl, UserManagement userManagement,
			UncaughtExceptionHandler exceptionHandler, String[] args)
	{
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(null, "Starting Genevestigator");
		GVInitializationWorker worker = new GVInitializationWorker(credentials, serviceUrl, helpUrl, userManagement,
				dialog);
		worker.execute();
		dialog.setVisible(true);
		Genevestigator genevestigator;
		try
		{
			genevestigator = worker.get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			if (e.getCause() instanceof InitializationException
					&& "No organisms for current user".equals(e.getCause().getMessage()))
			{
				new SubscriptionsDialog.ShowDialogRunnable(userManagement).run();
				System.exit(0);
			}
			throw new StartupException(e);
		}

		JFrame frame = new JFrame("Genevestigator");
		frame.setIconImages(GVResources.getFavIconImages());
		frame.setContentPane(genevestigator.getMainPanel());
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				genevestigator.getActionManager().get("ExitAction").actionPerformed(null);
			}
		});
		genevestigator.addLifeCycleEventListener(e -> {
			AutoWorkspaceSaver.setStopFlag();
			AutoWorkspaceSaverUtils.removeFile();
			frame.dispose();
			System.exit(0);
		});
		frame.setSize(1400, 900);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		exceptionHandler.setGenevestigator(genevestigator);

		GenevestigatorStartupListener.install(arguments -> open(genevestigator, arguments));
		if (AutoWorkspaceSaverUtils.exists() && JOptionPane.showConfirmDialog(frame,
				"The last session did not end properly. Do you want to load its autosaved workspace?",
				"Autosaved Workspace", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			OpenWorkspaceHandler.openWorkspaceFile(genevestigator, AutoWorkspaceSaverUtils.getFile().getPath(), false);
		open(genevestigator, args);
		Thread autoSaver = new Thread(new AutoWorkspaceSaver(genevestigator), "AutoWorkspaceSaver");
		autoSaver.setDaemon(true);
		autoSaver.start();
	}

	// "-open FILE": loads the workspace file
	private static void open(Genevestigator genevestigator, String[] args)
	{
		int index = Arrays.asList(args).indexOf("-open");
		if (index >= 0 && index + 1 < args.length)
			OpenWorkspaceHandler.openWorkspaceFile(genevestigator, args[index + 1], true);
	}
}
