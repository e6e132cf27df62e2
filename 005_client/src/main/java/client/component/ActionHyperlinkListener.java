/*
 * Routes activated hyperlinks whose description starts with the gv protocol text to an action
 * looked up by name in the application's action manager. The parsed link is wrapped in an
 * ActionLinkEvent so the action can read its parameters. Any other link, and any event that is not
 * an activation, is passed to a DefaultHyperlinkListener.
 */
package client.component;

import client.action.BaseAction;
import client.base.Genevestigator;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionHyperlinkListener implements HyperlinkListener {

	private static Logger logger = LoggerFactory.getLogger(ActionHyperlinkListener.class);

	private Genevestigator genevestigator;
	private DefaultHyperlinkListener defaultHyperlinkListener;

	public ActionHyperlinkListener(Genevestigator genevestigator) {
		this.genevestigator = genevestigator;
		this.defaultHyperlinkListener = new DefaultHyperlinkListener();
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			if (e.getDescription() != null && e.getDescription().startsWith(ActionLink.PROTOCOL)) {
				try {
					ActionLink actionLink = new ActionLink(e.getDescription());
					BaseAction action = genevestigator.getActionManager().get(actionLink.getName());
					// An unknown action name goes down the same logging path as a missing
					// resource, so nothing runs.
					if (action == null)
						throw new FileNotFoundException();
					ActionEvent event = new ActionLinkEvent(e.getSource(), ActionEvent.ACTION_FIRST, actionLink);
					action.actionPerformed(event);
				} catch (MalformedURLException e1) {
					// A description that starts with the protocol text but fails ActionLink's
					// pattern, such as "gv:foo", ends here and is only logged.
					logger.error(e1.getMessage());
				} catch (FileNotFoundException e2) {
					logger.error("Failed to open action url: " + e.getURL());
				}
			} else {
				defaultHyperlinkListener.hyperlinkUpdate(e);
			}
		} else {
			defaultHyperlinkListener.hyperlinkUpdate(e);
		}
	}
}
