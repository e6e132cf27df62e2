/*
 * Chooses the HTML notice shown when the proportion tool has nothing to plot. One page covers a
 * missing chip selection and another covers a selection with no selected chips. In any other case
 * update leaves the current content unchanged.
 */
package client.tool.proportion;

import client.model.selection.ChipSelection;
import client.tool.AbstractPlaceHolderView;

public class ProportionPlaceholderView extends AbstractPlaceHolderView<ProportionTool> {

	public ProportionPlaceholderView(ProportionTool tool) {
		super(tool);
	}

	@Override
	public void update() {
		final ChipSelection chipSelection = tool.getChipSelection();

		if ( chipSelection == null ) {
			setContentHtmlFile("/client/resource/nocontent/proportion_no_content.html");
		} else if ( tool.getAllSelectedChips().isEmpty()) {
			setContentHtmlFile("/client/resource/nocontent/no_selected_samples.html");
		}

	}

}
