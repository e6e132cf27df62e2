/*
 * Shows the About dialog from a help HTML page after filling in its placeholder tags with the
 * release version, the release date and the data service host. It also makes the page's relative
 * stylesheet and image references absolute. showDialog(URL) builds a map from tag to replacement
 * text, passes it with the page URL to GVResources.getHtmlWithInfo, and hands the resulting HTML
 * to the inherited showDialog(String).
 */
package client.action;

import client.base.GVResources;
import client.base.Genevestigator;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import release.Release;

public class AboutAction extends ShowDialogAction {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(AboutAction.class);

	/**
	 * Markers searched for in the help page; each is mapped below to the text that replaces it.
	 */
	private static final String VERSION_TAG = "REPLACEME_VERSION";
	private static final String DATE_TAG = "REPLACEME_DATE";
	private static final String SERVER_TAG = "REPLACEME_SERVER";

	public AboutAction(Genevestigator genevestigator) {
		super("About Genevestigator", genevestigator, "AboutAction", null, genevestigator
				.getHelpUrl("/helpdocs/help_about.html"));
	}

	@Override
	protected void showDialog(URL url) {
		String html = getHtmlWithInfo(url);
		showDialog(html);
	}

	private String getHtmlWithInfo(URL url) {
		Map<String, String> contentByTag = new HashMap<>();

		// If either relative URL cannot be resolved, the error is logged and both references are
		// left out of the map, while the version, date and server tags are still filled.
		try {
			URL helpCss = new URL(url, "help.css");
			URL images = new URL(url, "../images");
			contentByTag.put("help.css", helpCss.toExternalForm());
			contentByTag.put("../images", images.toExternalForm());
		} catch (MalformedURLException e) {
			logger.error("Failed to convert relative to absolute references", e);
		}

		contentByTag.put(VERSION_TAG, Release.VERSION.getString());

		String date = new SimpleDateFormat("yyyy-MM-dd").format(Release.DATE);
		contentByTag.put(DATE_TAG, date);

		URL serviceURL = getGenevestigator().getDataService().getServiceUrl();
		String host = serviceURL.getHost();
		contentByTag.put(SERVER_TAG, host);

		return GVResources.getHtmlWithInfo(url, contentByTag);
	}

}
