/*
 * Shows a platform selection in text components by its name alone. getText returns the same name,
 * and getToolTipText gives no tooltip.
 */
package client.component.platformselection;

import client.formatter.Formatter;
import client.formatter.TextComponent;

public class PlatformSelectionFormatter implements 
		Formatter<PlatformSelection> {

	@Override
	public void format(
			TextComponent textComponent, 
			PlatformSelection value, 
			boolean isSelected) {
		textComponent.setText(value.getName());
	}

	@Override
	public String getText(PlatformSelection value) {
		return value.getName();
	}

	@Override
	public String getToolTipText(PlatformSelection value) {
		return null;
	}
}
