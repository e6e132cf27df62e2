/*
 * Close button built on GVButton with a close image. The rectangular variant draws no content area
 * and swaps in a rollover image, while the other variant turns dark red while the mouse is over
 * it.
 */
package client.component;

import client.base.GVResources;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class CloseButton extends GVButton {

	private static final Color BUTTON_COLOR_RED = new Color(117, 0, 0);

	public CloseButton(boolean rectangular) {
		super(GVResources.getImageIcon("/client/resource/icon/close_button.png"));

		if (rectangular) {
			setContentMargins(new Insets(6, 5, 6, 5));
			setContentAreaFilled(false);
			setRolloverIcon(GVResources.getImageIcon("/client/resource/icon/close_button_rollover.png"));
		} else {
			setContentMargins(new Insets(7, 8, 7, 8));
			addMouseListener(new MouseAdapter() {
				@Override public void mouseExited(MouseEvent e) {
					// A null background makes the button fall back to its parent's or the
					// look-and-feel's color.
					setBackground(null);
				}
				@Override public void mouseEntered(MouseEvent e) {
					setBackground(BUTTON_COLOR_RED);
				}
			});
		}
	}
}
