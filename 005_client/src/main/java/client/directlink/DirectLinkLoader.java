/*
 * Loads a direct link and asks the user for it in a dialog when none is given. After a format,
 * encoding or argument error it shows a message and prompts again. It stops once a link is
 * handled, or when the user cancels or submits blank text. Each successful handle counts one
 * direct-link use.
 */
package client.directlink;

import client.base.Genevestigator;
import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DirectLinkLoader {
	public static void loadDirectLink(Genevestigator genevestigator, String link) {
		// A link passed in is tried once without the dialog; after a failure, the loop shows the
		// dialog prefilled with the failing link.
		boolean skipDialog = (link != null);

		while (true) {
			try {
				if (skipDialog) {
					skipDialog = false;
				} else {
					link = chooseLinkForLoading(genevestigator.getMainPanel(), link);
				}

				// Cancelling, closing the dialog or entering blank text ends the loop without an
				// error.
				if ((link == null) || link.isBlank()) {
					return;
				}

				DirectLinkHandler.handle(genevestigator, link);
				UsageCounterTracker.update(UsageCounterKeys.FEATURE_DIRECTLINK);
				return;
			} catch (MalformedURLException e) {
				String message = "Invalid direct link format.";
				JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "Invalid direct link", JOptionPane.ERROR_MESSAGE);
			} catch (UnsupportedEncodingException e) {
				String message = "UTF-8 not supported on system. Unable to decode direct links.";
				JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "Error", JOptionPane.ERROR_MESSAGE);
			} catch (IllegalArgumentException e) {
				String message = "Illegal argument: " + e.getMessage();
				JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private static String chooseLinkForLoading(Component parent, String presetLink) {
		JTextArea link = new JTextArea(4, 50);
		link.setLineWrap(true);

		if (presetLink != null) {
			link.setText(presetLink);
		}

		JScrollPane scrollPane = new JScrollPane(link, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JComponent[] inputs = new JComponent[] {
				new JLabel("Paste direct link below:"),
				scrollPane
		};

		int result = JOptionPane.showConfirmDialog(parent, inputs, "Direct Link", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		// Any other result, such as OK, returns the text as typed, which may be empty.
		if ((result == JOptionPane.CANCEL_OPTION) || (result == JOptionPane.CLOSED_OPTION)) {
			return null;
		}

		return link.getText();
	}
}
