/*
 * Marks experiment items without signal data with a bordered 'A' badge and an explanatory tooltip;
 * items with signal, or a null item, get an empty cell.
 */
package client.formatter;

import client.constant.ColorConstants;
import client.model.selection.ExperimentItem;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class ExperimentItemSignalStateFormatter implements Formatter<ExperimentItem> {

	private static final String TEXT = "A";
	private static final String TOOLTIP = "Annotation only - no signal data available";
	private static final Color FOREGROUND = ColorConstants.COLOR_RED_LIGHT;
	private static final Color BORDER_COLOR = new Color(106, 106, 106);
	/**
	 * A line border with 3 pixels of padding on the left and right frames the badge letter.
	 */
	private static final Border BORDER = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(BORDER_COLOR),
			BorderFactory.createEmptyBorder(0, 3, 0, 3));

	@Override
	public void format(TextComponent textComponent, ExperimentItem experimentItem, boolean isSelected) {
		// The foreground is set on every call, but text and border are cleared for items with
		// signal so a reused component shows nothing.
		textComponent.setForeground(FOREGROUND);
		if (experimentItem == null || experimentItem.getExperiment().hasSignal()) {
			textComponent.setText(null);
			textComponent.setBorder(null);
		} else {
			textComponent.setText(TEXT);
			textComponent.setBorder(BORDER);
		}
	}
	
	@Override
	public String getText(ExperimentItem experimentItem) {
		// Returns the badge letter whatever the item, whereas format shows it only for items
		// without signal.
		return TEXT;
	}

	@Override
	public String getToolTipText(ExperimentItem experimentItem) {
		return experimentItem.getExperiment().hasSignal() ? null : TOOLTIP;
	}
}
