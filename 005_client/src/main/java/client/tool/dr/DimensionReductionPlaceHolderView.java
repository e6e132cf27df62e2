/*
 * Chooses the no-content page shown in place of the tool's views, depending on the tool's current
 * selection state.
 */
package client.tool.dr;

import client.model.selection.ChipSelection;
import client.tool.AbstractPlaceHolderView;

public class DimensionReductionPlaceHolderView extends AbstractPlaceHolderView<DimensionReductionTool> {

	public DimensionReductionPlaceHolderView(DimensionReductionTool tool) {
		super(tool);
	}

	@Override
	public void update() {
		// Checks run in order and the first match wins: no data selection, then an unsupported
		// preferred genel type, then no selected chips. If none applies, the content is left
		// unchanged.
		ChipSelection chipSelection = tool.getChipSelection();
		if (chipSelection == null) {
			setContentHtmlFile("/client/resource/nocontent/dimension_reduction_no_content.html");
		} else if (isUnsupportedGenelType(tool.getPreferredGenelType())) {
			setContent(getUnsupportedGenelTypeHtml("/client/resource/nocontent/unsupported_preferred_geneltype.html",
					tool.getPlatform(), tool.getPreferredGenelType()));
		} else if (tool.getSelectedChips().isEmpty()) {
			setContentHtmlFile("/client/resource/nocontent/no_selected_samples.html");
		}
	}
}
