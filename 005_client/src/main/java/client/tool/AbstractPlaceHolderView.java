package client.tool;

import client.base.GVResources;
import client.tool.overview.HtmlView;

import domain.mapping.GenelType;
import domain.organism.Platform;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.DataUtils;

/**
 * An {@link HtmlView} used to indicate a not-yet-implemented geneltype support, with an option to include some tool-dependent
 * information.
 */
public abstract class AbstractPlaceHolderView<T extends Tool> extends HtmlView<T> {
	
	private static Logger logger = LoggerFactory.getLogger(AbstractPlaceHolderView.class);

	private static final String NAME = "PLACEHOLDER";
	
	private static final String PREFERRED_GENELTYPE_TAG = "REPLACEME_GENELTYPE";
	private static final String AVAILABLE_GENELTYPES_TAG = "REPLACEME_AVAILABLE_GENELTYPES";
	
	public AbstractPlaceHolderView(T tool) {
		super(tool, NAME, null);
	}
	
	/**
	 * Sets the local HTML file <code>newNoContentHtmlFile</code> as the HTML content of this view.
	 * @param newNoContentHtmlFile the local file of the HTML to be used
	 */
	public void setContentHtmlFile(String newNoContentHtmlFile) {
		URL newNoContentUrl = GVResources.getLocalUrl(newNoContentHtmlFile);
		if (newNoContentUrl == null) {
			logger.error("No local url found for file: " + newNoContentHtmlFile);
			return;
		}
		// Skips reloading when this URL is already the displayed page.
		if (!newNoContentUrl.equals(htmlPanel.getPage())) {
			htmlPanel.setPage(newNoContentUrl);
		}
	}
	
	/**
	 * Sets the <code>content</code> to the HTML content of this view.
	 * @param content the content to be used
	 */
	public void setContent(String content) {
		htmlPanel.setText(content);
		
		// Clearing the stream property makes the document get reparsed with the new content
		Document doc = htmlPanel.getDocument();
		doc.putProperty("stream", null);
	}
	
	/**
	 * Checks if the <code>genelType</code> is unsupported for the platform of the tool.
	 * @param genelType the genelType to be checked
	 * @return <code>true</code> if the genelType is unsupported
	 */
	protected final boolean isUnsupportedGenelType(GenelType genelType) {
		// With no platform set, no genel type counts as unsupported, so callers fall through to
		// their other messages.
		return tool.getPlatform() != null && !tool.isSupportedGenelType(tool.getPlatform(), genelType);
	}
	
	/**
	 * Checks if the selected genels have no mapped measures.
	 * @return <code>true</code> if there are selected genels but no mapped measures
	 */
	protected final boolean hasNoMappedMeasures() {
		// True only when selections are compatible, at least one genel item is selected and no
		// measure item is selected.
		return tool.hasCompatibleSelections() &&
				!tool.getGenelSelection().getGenelItems(true).isEmpty() &&
				tool.getSelectedMeasureItems().isEmpty(); 
	}
	
	/**
	 * Fills in a given page content to contain information on the unsupported genelType.
	 * @param name the local file of the page
	 * @param platform the platform whose available genel types are listed
	 * @param genelType the unsupported genel type
	 * @return the filled in HTML
	 */
	protected final String getUnsupportedGenelTypeHtml(String name, Platform platform, GenelType genelType) {
		Map<String, String> contentByTag = new HashMap<>();
		
		URL imagesURL = GVResources.getLocalUrl("/client/resource/gv/image/info_30px.png");
		String urlString = imagesURL.toString();
		// Get the context to the images
		int lastIndex = urlString.lastIndexOf("/");
		// Keeps the directory of the icon, e.g. ".../gv/image/info_30px.png" becomes
		// ".../gv/image". The page's relative "../gv/image" paths are then replaced by this
		// location, because HTML set as text has no page URL to resolve them against.
		urlString = urlString.substring(0, lastIndex);
		contentByTag.put("../gv/image", urlString);
		
		// Info on the preferred genel type for the tool
		contentByTag.put(PREFERRED_GENELTYPE_TAG, genelType.getCaption());
		// Lists every genel type of the platform, joined by ", ", so the page can offer
		// alternatives to the unsupported one.
		List<GenelType> genelTypes = tool.getDataService().getGenelTypesByPlatform().get(platform);
		List<String> genelTypeCaptions = DataUtils.extractField(genelTypes, gt -> gt.getCaption());
		contentByTag.put(AVAILABLE_GENELTYPES_TAG, String.join(", ", genelTypeCaptions));
		URL url = GVResources.getLocalUrl(name);
		return GVResources.getHtmlWithInfo(url, contentByTag);
	}
}
