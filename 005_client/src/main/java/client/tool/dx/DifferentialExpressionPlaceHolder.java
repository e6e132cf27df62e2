/*
 * Chooses which HTML page the placeholder view shows, checking in order for a missing chip
 * selection, an unsupported preferred genel type, and an empty set of selected chips, with a
 * fallback page when all checks pass; each call to update repeats these checks.
 */
package client.tool.dx;

import client.model.selection.ChipSelection;
import client.tool.AbstractPlaceHolderView;

public class DifferentialExpressionPlaceHolder extends AbstractPlaceHolderView<DifferentialExpressionTool> {
	
	public DifferentialExpressionPlaceHolder(DifferentialExpressionTool tool) {
		super(tool);
	}
	
	@Override
	public void update() {
		ChipSelection chipSelection = tool.getChipSelection();
		if(chipSelection==null) {
			setContentHtmlFile("/client/resource/nocontent/differential_expression_no_content.html");
		} else if(isUnsupportedGenelType(tool.getPreferredGenelType())) {
			// Unlike the other branches, this page is filled in with the platform and genel type,
			// so it is set as built content rather than loaded from a file.
			setContent(getUnsupportedGenelTypeHtml("/client/resource/nocontent/unsupported_preferred_geneltype.html", tool.getPlatform(), tool.getPreferredGenelType()));
		} else if(((DifferentialExpressionTool)tool).getSelectedChips().isEmpty())
			setContentHtmlFile("/client/resource/nocontent/no_selected_samples.html");
		else {
			setContentHtmlFile("/client/resource/nocontent/differential_expression_no_content.html");
		}
	}

}
