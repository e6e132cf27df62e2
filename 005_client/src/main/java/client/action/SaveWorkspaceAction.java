/*
 * Saves the workspace to a file picked by the user. chooseFileForSaving shows a save dialog preset
 * to a timestamped name in the chooser's current directory, and it returns null on cancel. Only
 * when a file is chosen does actionPerformed pass it to WorkspaceExternalizer and bump the
 * workspace-save usage counter.
 */
package client.action;

import client.base.Genevestigator;
import client.file.GVFileChooser;
import client.file.WorkspaceFileFilter;
import client.usage.UsageCounterTracker;
import client.workspace.WorkspaceExternalizer;

import constant.UsageCounterKeys;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JFileChooser;

public class SaveWorkspaceAction extends BaseAction
{
	/****************************************************************************/
	
	/**
	 * Constructs the action to save a GV workspace.
	 * 
	 * @param genevestigator the genvestigator
	 */
	public SaveWorkspaceAction(Genevestigator genevestigator)
	{
		super("Save Workspace...", genevestigator);
		
		putValue(Action.ACTION_COMMAND_KEY, "SaveWorkspaceAction");
	}

   
	/****************************************************************************/

	public void actionPerformed(ActionEvent e)
	{
		File workspaceFile = chooseFileForSaving(getGenevestigator().getMainPanel());

      // A null file means the user cancelled, so nothing is saved or counted.
      if (workspaceFile != null)
      {
         WorkspaceExternalizer.save(getGenevestigator(), workspaceFile, null);

         // Counted only after the save call returns.
         UsageCounterTracker.update(UsageCounterKeys.FEATURE_WORKSPACE_SAVE);
      }
	}

   
	/****************************************************************************/

	public static File chooseFileForSaving(Component parent)
	{
		// Stays null unless the user approves the dialog.
		File file = null;
		GVFileChooser fileChooser = new GVFileChooser();
		
		fileChooser.setDialogTitle("Save Workspace");
		fileChooser.addChoosableFileFilter(new WorkspaceFileFilter());
      
      // preset the filename with current date
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
      // The pattern uses hyphens only, so the preset name holds no colons and sorts by time, as in
      // gv-workspace-<year>-<month>-<day>-<hour>-<minute>.gv4.
      String postfix = dateFormat.format(new Date()) + ".gv4";
      File currentDirectory = fileChooser.getCurrentDirectory();
      fileChooser.setSelectedFile(new File(currentDirectory, "gv-workspace-" +
         postfix));
      
		int returnState = fileChooser.chooseFileForSave(parent);

		// Any other return state, such as cancel or error, leaves file null for the caller.
		if (returnState == JFileChooser.APPROVE_OPTION)
		{
			file = fileChooser.getSelectedFile();
		}
		
		return file;
	}
	
	
	/****************************************************************************/

	private static final long serialVersionUID = 1L;
}
