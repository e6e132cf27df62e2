/*
 * Holds static Swing helpers: one centres a component over another, and one shows a message dialog
 * with HTML content.
 */
package client.component.dialog;

import client.component.HtmlPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JOptionPane;

import util.StringUtils;

public class DialogUtils {

	/**
	 * relativeTo must be showing on screen. Example: owner at (100, 50) with size 800x600 and a
	 * 200x100 component gives x = (800-200)/2+100 = 400 and y = (600-100)/2+50 = 300. When the
	 * component is as wide or as tall as the owner, it aligns to the owner's left or top edge
	 * instead.
	 */
	public static Point getCenteredLocationRelativeTo(Component relativeTo, Component component) {
		Point topLeft = relativeTo.getLocationOnScreen();
		Dimension ownerSize = relativeTo.getSize();
		Dimension size = component.getSize();

		Point point = new Point();
		if(ownerSize.width > size.width) {
			point.x = (ownerSize.width - size.width) / 2 + topLeft.x;
		} else {
			point.x = topLeft.x;
		}
		if(ownerSize.height > size.height) {
			point.y = (ownerSize.height - size.height) / 2 + topLeft.y;
		} else {
			point.y = topLeft.y;
		}
		return point;
	}

	public static void showMessageDialogWithLink(final Component parentComponent, final String message, final String title, final int messageType) {
		HtmlPanel panel = new HtmlPanel();
		// The message is wrapped by StringUtils.getHTML and shown in an HtmlPanel, not as plain
		// text.
		panel.setText(StringUtils.getHTML(message));
		JOptionPane.showMessageDialog(parentComponent, panel, title, messageType);

	}

}
