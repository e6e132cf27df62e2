/*
 * Picks the explanatory HTML page that the signature search tool shows when it has no result to
 * display. update reads the tool's signature and the active implementation's state, then tests the
 * conditions in a fixed order, and the first one that matches sets the content. The no-data branch
 * is subdivided by selection state. The other two branches cover too few measures and the
 * absolute-versus-relative signature note.
 */
package client.tool.signature;

import client.model.selection.Signature;
import client.tool.AbstractPlaceHolderView;

/**
 * {@link AbstractPlaceHolderView} for {@link SignatureSearchTool}.
 * 
 */
public class SignatureSearchPlaceHolder extends AbstractPlaceHolderView<SignatureSearchTool> {

	public SignatureSearchPlaceHolder(SignatureSearchTool tool) {
		super(tool);
	}

	@Override
	public void update() {
		Signature signature = tool.getSignature();
		// This branch is taken when the active implementation reports no data for the selections
		// or no signature is selected. The checks inside it run in order, so an incompatible
		// selection is reported before genel type, genes, measures or samples are looked at.
		if (hasNoData(signature)) {

			if (!tool.hasCompatibleSelections()) {
				setContentHtmlFile("/client/resource/nocontent/signature_no_content.html");
			} else if (isUnsupportedGenelType(tool.getGenelType())) {
				setContent(getUnsupportedGenelTypeHtml("/client/resource/nocontent/unsupported_geneltype.html",
						tool.getPlatform(), tool.getGenelType()));
			} else if (signature == null) {
				// This is reached only when selections are compatible and the genel type is
				// supported, so a missing signature reuses the generic no-content page.
				setContentHtmlFile("/client/resource/nocontent/signature_no_content.html");
			} else if (tool.getGenelSelection().getGenels(true).isEmpty()) {
				setContentHtmlFile("/client/resource/nocontent/no_selected_genes.html");
			} else if (tool.getSelectedMeasureItems().isEmpty()) {
				setContentHtmlFile("/client/resource/nocontent/no_measuresmappings.html");
			} else if (tool.getSelectedChips().isEmpty()) {
				setContentHtmlFile("/client/resource/nocontent/no_selected_samples.html");
			} else {
				// All the more specific causes have been ruled out here, so the page falls back to
				// reporting that no profile elements are available.
				setContentHtmlFile("/client/resource/nocontent/no_profileelements.html");
			}
		} else if (hasTooFewMeasures()) {
			// Data and a signature exist, but the active implementation says fewer measures than
			// its minimum are selected.
			setContentHtmlFile("/client/resource/nocontent/signature_fewmeasures.html");
		} else {
			// A signature is non-null on this path, so the page depends only on whether its value
			// type is ABSOLUTE; any other type gets the relative page.
			setContentHtmlFile(isAbsoluteSignature(signature) ? "/client/resource/nocontent/signature_isabsolute.html"
					: "/client/resource/nocontent/signature_isrelative.html");
		}
	}

	private boolean hasNoData(Signature signature) {
		return !tool.getImplementation().hasDataForSelections() || signature == null;
	}

	private boolean hasTooFewMeasures() {
		return !tool.getImplementation().hasRequiredMinimumSelectedMeasures();
	}

	private boolean isAbsoluteSignature(Signature signature) {
		// Null yields false, so a missing signature would be treated as not absolute.
		return signature != null && signature.getValueType() == Signature.ValueType.ABSOLUTE;
	}
}
