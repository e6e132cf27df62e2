package client.tool;

import client.model.selection.ChipSelection;

/**
 * A placeholder view for gene search tools, showing an HTML page explaining why there is no content to show.
 */
public class GeneSearchPlaceHolderView<T extends Tool> extends AbstractPlaceHolderView<T> {

	
	public GeneSearchPlaceHolderView(T tool) {
		super(tool);
	}
	
	/**
	 * Updates this view by setting the appropriate HTML page depending on the content of the DataSet.
	 */
	@Override
	public void update() {
		ChipSelection chipSelection = tool.getChipSelection();
		// Conditions are checked in order and the first match picks the page. A missing chip
		// selection hides every other reason.
		if (chipSelection == null) {
			setContentHtmlFile("/client/resource/nocontent/no_samples.html");
		} else if (isUnsupportedGenelType(tool.getPreferredGenelType())) {
			setContent(getUnsupportedGenelTypeHtml("/client/resource/nocontent/unsupported_preferred_geneltype.html",
					tool.getPlatform(), tool.getPreferredGenelType()));
		} else if (tool.getSelectedChips().isEmpty()) {
			setContentHtmlFile("/client/resource/nocontent/no_selected_samples.html");
		} else {
			// Fallback when none of the earlier conditions apply.
			setContentHtmlFile("/client/resource/nocontent/no_profileelements.html");
		}
	}
}
