/*
 * Renders a ComparisonPart. The label shows only which side it is, and the tooltip shows the
 * caption of the underlying node.
 */
package client.tool.metaprofile.perturbations.detail;

import client.formatter.Formatter;
import client.formatter.TextComponent;

public class ComparisonPartFormatter implements Formatter<ComparisonPart> {

	@Override
	public void format(TextComponent textComponent, ComparisonPart comparisonPart, boolean isSelected) {
		textComponent.setText(getText(comparisonPart));
	}

	@Override
	public String getText(ComparisonPart comparisonPart) {
		if (comparisonPart != null) {
			if (comparisonPart.isTreatment()) {
				return "Experimental";
			} else {
				return  "Control";
			}
		}
		// A null part gives null text rather than an empty label.
		return null;
	}

	@Override
	public String getToolTipText(ComparisonPart comparisonPart) {
		// Assumes a non-null part always has a non-null node.
		return comparisonPart != null ? comparisonPart.getComparisonNode().getCaption() : null;
	}
}
