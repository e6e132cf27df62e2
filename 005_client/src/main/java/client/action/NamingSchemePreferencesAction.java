/*
 * Opens the naming scheme preferences dialog. When the user confirms with "Ok", the dialog's
 * per-organism naming schemes and its show-genel flag are copied into the application's
 * PreferencesManager.
 */
package client.action;

import client.base.Genevestigator;
import client.component.dialog.preferences.NamingSchemePreferencesDialog;
import client.preferences.PreferencesManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class NamingSchemePreferencesAction extends BaseAction
{
	/****************************************************************************/

	/**
	 * Constructs the action for naming scheme preferences.
	 * 
	 * @param genevestigator the genvestigator
	 */
	public NamingSchemePreferencesAction(Genevestigator genevestigator)
	{
		super("Naming Scheme Preferences...", genevestigator);

		putValue(Action.ACTION_COMMAND_KEY, "NamingSchemePreferencesAction");
	}

	
	/****************************************************************************/

	private static final long serialVersionUID = 1L;


	/****************************************************************************/

	@Override
	public void actionPerformed(ActionEvent e)
	{
		NamingSchemePreferencesDialog namingSchemePreferencesDialog =
			new NamingSchemePreferencesDialog(getGenevestigator());
		
		namingSchemePreferencesDialog.setVisible(true);
		
		// Any other command, such as closing or cancelling the dialog, leaves the stored
		// preferences unchanged.
		if ("Ok".equals(namingSchemePreferencesDialog.getActionCommand()))
		{
			PreferencesManager preferencesManager = getGenevestigator().
				getPreferencesManager();
			
			preferencesManager.setNamingSchemeByOrganism(namingSchemePreferencesDialog.
					getNamingSchemeByOrganism());
			// Both values are written only together, in the same "Ok" branch, never one without
			// the other.
			preferencesManager.setShowGenel(namingSchemePreferencesDialog.
					getShowGenel());
		}
	}
}
