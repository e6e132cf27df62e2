package client.tool;

/**
 * A placeholder view showing an HTML page explaining why the tool has no content to show.
 */
public class PlaceHolderView<T extends Tool> extends AbstractPlaceHolderView<T> {

	
	public PlaceHolderView(T tool) {
		super(tool);
	}
	
	/**
	 * Updates this view by setting the appropriate HTML page depending on the content of the DataSet.
	 */
	@Override
	public void update() {
		// Conditions are checked in order and the first failure picks the page. For example,
		// incompatible selections hide an unsupported genel type or missing genes.
		if (!tool.hasCompatibleSelections()) {
			setContentHtmlFile("/client/resource/nocontent/incompatible_selections.html");
		} else if (isUnsupportedGenelType(tool.getGenelType())) {
			setContent(getUnsupportedGenelTypeHtml("/client/resource/nocontent/unsupported_geneltype.html",
					tool.getPlatform(), tool.getGenelType()));
		} else if (tool.getGenelSelection().getGenels(true).isEmpty()) {
			setContentHtmlFile("/client/resource/nocontent/no_selected_genes.html");
		} else if (tool.getSelectedMeasureItems().isEmpty()) {
			setContentHtmlFile("/client/resource/nocontent/no_measuresmappings.html");
		} else if (tool.getSelectedChips().isEmpty()) {
			setContentHtmlFile("/client/resource/nocontent/no_selected_samples.html");
		} else {
			// Fallback when every earlier check passes.
			setContentHtmlFile("/client/resource/nocontent/no_profileelements.html");
		}
	}
}
