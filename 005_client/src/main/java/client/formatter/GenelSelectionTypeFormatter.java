/*
 * Marks signature selections with a small bordered "S" badge in list cells and describes their
 * value type and scale in tooltips. Any other selection gets an empty, borderless cell and no
 * tooltip.
 */
package client.formatter;

import client.constant.ColorConstants;
import client.model.selection.GenelSelection;
import client.model.selection.Signature;
import client.tooltip.ToolTipTextBuilder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class GenelSelectionTypeFormatter implements Formatter<GenelSelection> {

	private static final Color SIGNATURE_FOREGROUND = ColorConstants.COLOR_SKYBLUE;
    private static final Color SIGNATURE_BORDER_COLOR = new Color(106, 106, 106);
    private static final String SIGNATURE_TEXT = "S";
    private static final String SIGNATURE_TOOLTIP_CAPTION = "Signature";
	/**
	 * A thin grey line around the badge, with 3 pixels of padding on the left and right.
	 */
	private static final Border SIGNATURE_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(SIGNATURE_BORDER_COLOR),
			BorderFactory.createEmptyBorder(0, 3, 0, 3));

	@Override
	public void format(TextComponent textComponent, GenelSelection genelSelection, boolean isSelected) {
		// The foreground is set on both branches, so it applies even when no text is shown.
		textComponent.setForeground(SIGNATURE_FOREGROUND);
		if (genelSelection instanceof Signature) {
			textComponent.setText(SIGNATURE_TEXT);
			textComponent.setBorder(SIGNATURE_BORDER);
		} else {
			// Clears the text and border so that a component which showed a signature earlier does
			// not keep the badge.
			textComponent.setText(null);
			textComponent.setBorder(null);
		}
	}

	@Override
	public String getText(GenelSelection genelSelection) {
		// Returns "S" for any selection, signature or not, unlike format and getToolTipText.
		return SIGNATURE_TEXT;
	}

	@Override
	public String getToolTipText(GenelSelection genelSelection) {
		if (genelSelection instanceof Signature) {
			return SIGNATURE_TOOLTIP_CAPTION;
		}
		return null;
	}

	public void addSelectionTypeInformation(ToolTipTextBuilder toolTipBuilder, GenelSelection genelSelection) {
		if (genelSelection instanceof Signature) {
			Signature signature = (Signature) genelSelection;
			Signature.ValueType valueType = signature.getValueType();
			Signature.ValueScale valueScale = signature.getValueScale();
			// For example, ABSOLUTE with LOG2 gives "Absolute values, log2". Any type other than
			// ABSOLUTE reads as relative, and any scale other than LOG2 as linear.
			String typeInformation = (valueType == Signature.ValueType.ABSOLUTE ? "Absolute values" : "Relative values") + ", ";
			typeInformation += valueScale == Signature.ValueScale.LOG2 ? "log2" : "linear";
			toolTipBuilder.add(SIGNATURE_TOOLTIP_CAPTION, typeInformation);
		}
	}

}
