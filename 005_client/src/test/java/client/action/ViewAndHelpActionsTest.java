/*
 * Checks the View and Help menus, the use-case links, the help pages and the Overview tool set on
 * clients started with chosen permissions, each test starting fresh clients. menuItem finds a menu
 * by its text in the main panel's menu bar and find searches it recursively, so tests click items
 * as a user would. Private members of ShowDialogAction and AboutAction are read by reflection to
 * get an action's page URL and the filled-in About text. Preferences set through the menus are
 * saved to a workspace file and loaded into a second client, which must keep them and show them in
 * its menus.
 */
package client.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import client.GenevestigatorTestSupport;
import client.base.GVResources;
import client.base.Genevestigator;
import client.base.MainPanel;
import client.base.ToolSetManager;
import client.base.UserManagement;
import client.browser.BrowserProvider;
import client.component.ActionHyperlinkListener;
import client.component.DefaultHyperlinkListener;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.preferences.Preferences;
import client.tool.Tool;
import client.tool.overview.InfoTool;
import client.workspace.json.JsonWorkspaceSavingDelegate;
import client.workspace.worker.WorkspaceLoadingDelegate;

import constant.GenelTypes;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transfer.Credentials;

/**
 * The View and Help menus, the use-case links, the help pages and the Overview area, as MainPanel and ActionManager
 * build them on the in-process replacement server.
 */
public class ViewAndHelpActionsTest {

	/**
	 * A fresh folder per test; only the preferences test writes into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Tool permissions granted for the link test, which expects as many tool links in the use-case
	 * pages as there are entries here.
	 */
	private static final String[] USE_CASE_TOOLS = { "T_GS_ANAT", "T_CS_ANAT", "T_SS_SIGN", "T_GS_REFG", "T_CS_PERT",
			"T_SS_COEX", "T_SE_DIFF" };

	private static Genevestigator start(String... permissions) throws Exception {
		// Every client here has a gene limit of 0; only the permissions vary.
		return GenevestigatorTestSupport.start(0, permissions);
	}

	private static AbstractButton menuItem(Genevestigator genevestigator, String menu, String text) {
		// Only a JMenuBar placed directly in the main panel is searched; null when no menu or item
		// has that text.
		for (Component component : genevestigator.getMainPanel().getComponents()) {
			if (component instanceof JMenuBar) {
				JMenuBar menuBar = (JMenuBar) component;
				for (int i = 0; i < menuBar.getMenuCount(); i++) {
					if (menuBar.getMenu(i).getText().equals(menu)) {
						// Only the first menu with the text is searched.
						return find(menuBar.getMenu(i), text);
					}
				}
			}
		}
		return null;
	}

	private static AbstractButton find(JMenu menu, String text) {
		for (Component component : menu.getMenuComponents()) {
			// A submenu is searched before its own text is compared, so a matching item inside it
			// wins over a submenu with the same text.
			AbstractButton item = component instanceof JMenu ? find((JMenu) component, text) : null;
			if (item == null && component instanceof AbstractButton && ((AbstractButton) component).getText().equals(text)) {
				item = (AbstractButton) component;
			}
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	private static void click(AbstractButton item) throws Exception {
		// doClick(0) fires the item without a press delay, on the EDT as a user's click would.
		SwingUtilities.invokeAndWait(() -> item.doClick(0));
	}

	private static URL pageOf(Genevestigator genevestigator, String actionKey) throws Exception {
		// The page an action shows sits in ShowDialogAction's private url field; this fails if the
		// action under that key is not a ShowDialogAction.
		Field url = ShowDialogAction.class.getDeclaredField("url");
		url.setAccessible(true);
		return (URL) url.get(genevestigator.getActionManager().get(actionKey));
	}

	private static List<String> toolNames(Genevestigator genevestigator, String toolSetName) {
		// Display names in tool-set order, so the assertions check the order too.
		return genevestigator.getToolSetManager().getToolSet(toolSetName).getTools().stream().map(Tool::getDisplayName)
				.collect(Collectors.toList());
	}

	@Test
	public void viewMenuSetsThePreferencesWhichTheWorkspaceKeeps() throws Exception {
		Genevestigator genevestigator = start();
		Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
		// A new client starts with the green-black-red scheme and genes.
		assertTrue(preferences.isColorSchemeGreenBlackRed());
		assertSame(GenelTypes.GENE, preferences.getGenelType());

		// Each click changes one preference: the colour scheme, the gene type and the experiment
		// id column.
		click(menuItem(genevestigator, "View", "Use blue-black-yellow color scheme"));
		click(menuItem(genevestigator, "View", "Transcript"));
		click(menuItem(genevestigator, "View", "Show Experiment ID"));
		assertFalse(preferences.isColorSchemeGreenBlackRed());
		assertSame(GenelTypes.TRANSCRIPT, preferences.getGenelType());
		assertTrue(preferences.isVisibleAnnotationColumn(OptionalAnnotationColumn.EXPERIMENT_ID));

		File file = new File(folder.getRoot(), "prefs.gv4");
		// doInBackground is called directly instead of running a worker, so the file is written
		// before the second client loads it.
		new JsonWorkspaceSavingDelegate(null, genevestigator, file).doInBackground();
		Genevestigator loaded = start();
		WorkspaceLoadingDelegate delegate = new WorkspaceLoadingDelegate(null, loaded, file);
		// Loading is split: reading runs here on the test thread, and postProcess applies the
		// result on the EDT.
		delegate.doInBackground();
		SwingUtilities.invokeAndWait(delegate::postProcess);
		Preferences loadedPreferences = loaded.getPreferencesManager().getPreferences();
		assertFalse(loadedPreferences.isColorSchemeGreenBlackRed());
		assertEquals(GenelTypes.TRANSCRIPT, loadedPreferences.getGenelType());
		// the menus show the loaded preferences
		assertTrue(menuItem(loaded, "View", "Use blue-black-yellow color scheme").isSelected());
		assertTrue(menuItem(loaded, "View", "Transcript").isSelected());
	}

	@Test
	public void originalSampleIdAndUpgradeOnlyWithTheirPermissions() throws Exception {
		Genevestigator genevestigator = start();
		// Without the permissions the item is not in the menu at all.
		assertNull(menuItem(genevestigator, "View", "Show Original sample ID"));
		// the tools of HTML pages take the page title as their name
		assertEquals(List.of("Overview", "Info tab"), toolNames(genevestigator, "Overview"));

		// A new client with both permissions gets the menu item and an Upgrade page in the
		// Overview tool set.
		genevestigator = start("D_CURATION", "T_TP_UPGR");
		click(menuItem(genevestigator, "View", "Show Original sample ID"));
		assertTrue(genevestigator.getPreferencesManager().getPreferences().isShowOriginalSampleID());
		assertEquals(List.of("Overview", "Info tab", "Upgrade tab"), toolNames(genevestigator, "Overview"));
	}

	@Test
	public void infoIsLeftOutWhenItsPageIsNotReachable() throws Exception {
		Genevestigator genevestigator = new Genevestigator(new Credentials(GenevestigatorTestSupport.EMAIL, "guest"),
				GenevestigatorTestSupport.url("/service?session=noinfo"), GenevestigatorTestSupport.url("/nohelp"),
				new UserManagement("register", "lost", "profile"), e -> { });
		// The noinfo session and the help URL ending in nohelp leave the Info page unreachable, so
		// hasContent is false and the tool set omits it.
		assertFalse(InfoTool.hasContent(genevestigator));
		assertFalse(toolNames(genevestigator, "Overview").contains("Info"));
	}

	@Test
	public void helpPagesComeFromTheServerAndAboutIsFilledIn() throws Exception {
		Genevestigator genevestigator = start();
		// Each help action's page is fetched from the server URL it holds and checked for the
		// heading the server returns.
		assertTrue(GVResources.getHtml(pageOf(genevestigator, "GetHelpAction")).contains("<h1>Help wheretoget</h1>"));
		assertTrue(GVResources.getHtml(pageOf(genevestigator, "CiteAction")).contains("<h1>Help cite</h1>"));
		assertTrue(GVResources.getHtml(pageOf(genevestigator, "ThirdPartyLicensesAction")).contains("License"));

		AboutAction about = (AboutAction) genevestigator.getActionManager().get("AboutAction");
		// getHtmlWithInfo is private, so it is called by reflection with the About page URL; the
		// result must have the version and the server host filled in.
		Method htmlWithInfo = AboutAction.class.getDeclaredMethod("getHtmlWithInfo", URL.class);
		htmlWithInfo.setAccessible(true);
		String html = (String) htmlWithInfo.invoke(about, pageOf(genevestigator, "AboutAction"));
		assertTrue(html, html.contains("Version 4.1.0 of 2024-01-15, server 127.0.0.1."));
	}

	@Test
	public void useCaseLinksRunTheActionsAndOutsideLinksGoToTheBrowser() throws Exception {
		Genevestigator genevestigator = start(USE_CASE_TOOLS);
		ToolSetManager toolSetManager = genevestigator.getToolSetManager();
		ActionHyperlinkListener listener = new ActionHyperlinkListener(genevestigator);
		List<URL> opened = new ArrayList<>();
		// The browser is replaced by a recorder, so outside links only add their URL to opened.
		BrowserProvider.setBrowser((url, target) -> opened.add(url));

		// Group 1 is the whole gv link and group 2 its last path segment, the class name of the
		// tool it opens.
		Pattern toolLink = Pattern.compile("href=\"(gv://OpenToolAction/[^/\"]+/([^/\"]+))\"");
		int links = 0;
		// usecases.txt lists the use-case pages; each html name found in it is loaded and scanned
		// for tool links.
		Matcher pages = Pattern.compile("\\w+\\.html").matcher(GVResources.getHtml(GVResources.getLocalUrl("/client/resource/usecases/usecases.txt")));
		while (pages.find()) {
			Matcher matcher = toolLink.matcher(GVResources.getHtml(GVResources.getLocalUrl("/client/resource/usecases/" + pages.group())));
			while (matcher.find()) {
				fire(listener, matcher.group(1));
				// After each link the selected tool's class must be the one the link names.
				assertEquals(matcher.group(2), toolSetManager.getSelectedTool().getClass().getName());
				links++;
			}
		}
		// The link count must equal the number of tool permissions granted.
		assertEquals(USE_CASE_TOOLS.length, links);

		// on the co-expression tool, a link to an unknown tool changes nothing
		fire(listener, "gv://OpenToolAction/Similarity/client.tool.correlation.CorrelationTool");
		Tool selected = toolSetManager.getSelectedTool();
		// A link naming a class that does not exist leaves the selected tool unchanged.
		fire(listener, "gv://OpenToolAction/Biomarker/client.tool.NoSuchTool");
		assertSame(selected, toolSetManager.getSelectedTool());

		// a help page's outside link goes to the browser
		URL page = new URL("https://vendor.example/support");
		// The plain listener hands an activated link that has a URL to the browser.
		new DefaultHyperlinkListener().hyperlinkUpdate(new HyperlinkEvent("page", HyperlinkEvent.EventType.ACTIVATED, page));
		assertEquals(List.of(page), opened);

		// F1 runs the help of the current tool, whose page the server serves
		MainPanel mainPanel = genevestigator.getMainPanel();
		// F1 is bound in the main panel's focused-window input map; its action key must map to the
		// HelpAction instance.
		Object key = mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		assertSame(genevestigator.getActionManager().get("HelpAction"), mainPanel.getActionMap().get(key));
		// The current tool's help path resolves against the client's help URL on the server.
		assertTrue(GVResources.getHtml(genevestigator.getHelpUrl(selected.getHelpPath())).contains("stand-in Genevestigator server"));

		// the tutorial video of the current tool; its opening hint is a window, which needs a display
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Runs only with a display; the tutorial URL must be the second one opened, after the
		// outside link above.
		SwingUtilities.invokeAndWait(() -> genevestigator.getActionManager().get("TutorialVideoAction")
				.actionPerformed(new ActionEvent(genevestigator.getMainPanel(), ActionEvent.ACTION_PERFORMED, null)));
		assertEquals(new URL(selected.getTutorialVideoPath()), opened.get(1));
	}

	// as WebViewPanel fires a gv:// link: no URL, the link as description
	private static void fire(ActionHyperlinkListener listener, String link) throws Exception {
		// Fired on the EDT and waited for, so the tool switch is done when the caller checks it.
		SwingUtilities.invokeAndWait(() -> listener.hyperlinkUpdate(
				new HyperlinkEvent("page", HyperlinkEvent.EventType.ACTIVATED, null, link)));
	}
}
