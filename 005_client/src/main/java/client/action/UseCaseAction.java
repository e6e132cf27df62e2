/*
 * Shows the use-case dialog, creating it on the first action and reusing the same instance
 * afterwards.
 */
package client.action;

import client.base.Genevestigator;
import client.component.UseCaseDialog;

import java.awt.event.ActionEvent;

public class UseCaseAction extends BaseAction
{
	private UseCaseDialog useCaseDialog;

	public UseCaseAction(Genevestigator genevestigator)
	{
		super("Get started", genevestigator);
		putValue(ACTION_COMMAND_KEY, "UseCaseAction");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (useCaseDialog == null)
		{
			// The dialog is parented to the main panel, which must already exist when the action
			// first fires.
			useCaseDialog = new UseCaseDialog(genevestigator.getMainPanel(), genevestigator);
		}
		useCaseDialog.setVisible(true);
	}

}
