/*
 * An ActionEvent whose command string is the link's action name and which also carries the parsed
 * ActionLink for its parameters.
 */
package client.component;

import java.awt.event.ActionEvent;

public class ActionLinkEvent extends ActionEvent {

	private ActionLink actionLink;

	public ActionLinkEvent(Object source, int id, ActionLink actionLink) {
		super(source, id, actionLink.getName());
		this.actionLink = actionLink;
	}

	public ActionLink getActionLink() {
		return actionLink;
	}
}
