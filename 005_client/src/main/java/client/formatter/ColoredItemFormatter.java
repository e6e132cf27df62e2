/*
 * Base formatter that renders items left-aligned, with a colored circle icon, an optional font and
 * a border marking selection. Subclasses provide only the text and tooltip, since `format` is
 * final. A single `CircleIcon` is recoloured for every item rendered, which works as long as each
 * render sets its color before the icon is painted.
 */
package client.formatter;

import client.component.CircleIcon;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class ColoredItemFormatter<T extends ColoredItem> implements Formatter<T>
{
	/**
	 * A 1-pixel empty border matches the 1-pixel line border used for selection, so text does not
	 * shift when an item is selected.
	 */
	private static final Border NO_SELECTION_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	private static final Border SELECTION_BORDER = BorderFactory.createLineBorder(Color.BLACK);

	private final CircleIcon circleIcon;
	private final Color selectionBackgroundColor;

	private boolean showCircleIcon = true;
	private Font font;


	public ColoredItemFormatter()
	{
		circleIcon = new CircleIcon();
		font = FontConstants.DIALOG10;
		// The UI default "background" is read once at construction; later look-and-feel changes
		// are not picked up.
		selectionBackgroundColor = UIManager.getColor("background");
	}

	public final void setShowCircleIcon(boolean showCircleIcon)
	{
		this.showCircleIcon = showCircleIcon;
	}

	public final void setFont(Font font)
	{
		this.font = font;
	}

	public final void format(TextComponent textComponent, T item, boolean isSelected)
	{
		// With a null font the component keeps its current font.
		if (font != null) {textComponent.setFont(font);}
		textComponent.setHorizontalAlignment(SwingConstants.LEFT);

		if (item != null) {

			if (showCircleIcon) {
				Color color = item.getColor();

				// items without a color get a neutral circle
				if (color == null) {
					// Colorless items get the selection background when selected and white
					// otherwise.
					color = isSelected ? selectionBackgroundColor : Color.WHITE;
				}

				circleIcon.setColor(color);
				textComponent.setIcon(null);
				textComponent.setIcon(circleIcon);
			}

			textComponent.setText(getText(item));

			if (isSelected) {
				textComponent.setBorder(SELECTION_BORDER);
			}
			else {
				textComponent.setBorder(NO_SELECTION_BORDER);
			}
		}
		else {
			// A null item clears icon and text and uses the unselected border, so a reused
			// component shows nothing from the previous item.
			textComponent.setIcon(null);
			textComponent.setText("");
			textComponent.setBorder(NO_SELECTION_BORDER);
		}
	}
}
