/*
 * On an activated hyperlink, shows an opening-page hint over the source component's window when
 * the source is a component, then opens the link's URL in a new window of the BrowserProvider
 * browser.
 */
package client.component;

import client.browser.BrowserProvider;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DefaultHyperlinkListener implements HyperlinkListener {

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Object source = e.getSource();
			if (source instanceof Component) {
				//show page hint notification
				new OpeningPageHint(SwingUtilities.windowForComponent((Component) source));
			}

			BrowserProvider.getBrowser().showDocument(e.getURL(), "_blank");
		}
	}
}
