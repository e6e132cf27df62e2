/*
 * Ends the application after asking the user. With unsaved changes in a non-empty workspace it
 * offers to save first; otherwise it asks for a plain exit confirmation. Saving runs in a
 * background worker whose post-processor exits once the workspace has been written.
 */
package client.action;

import client.base.Genevestigator;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.workspace.worker.WorkspaceSavingWorker;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * ExitAction controls when application can exit.
 */
public class ExitAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    private static final String CONFIRMATION_SAVE_MESSAGE = "Do you want to save your workspace?";

    private static final String CONFIRMATION_EXIT_MESSAGE = "Do you want to exit the application ?";

    private static final String CONFIRMATION_TITLE = "Exit Application";

    public ExitAction(Genevestigator genevestigator) {
        super("Exit", genevestigator);
        putValue(ACTION_COMMAND_KEY, "ExitAction");
        putValue(SHORT_DESCRIPTION, "Exit Application");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Genevestigator gv = getGenevestigator();
        // Both conditions must hold to offer saving; an unchanged workspace, or a changed but
        // empty one, goes straight to the exit confirmation.
        if (gv.isWorkspaceChanged() && !gv.isWorkspaceEmpty()) {
            saveWorkspaceIfRequested();
        } else {
            int result = JOptionPane.showConfirmDialog(getGenevestigator().getMainPanel(), CONFIRMATION_EXIT_MESSAGE,
                    CONFIRMATION_TITLE, JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                getGenevestigator().exit();
            }
        }
    }

    private void saveWorkspaceIfRequested() {
        final Genevestigator gv = getGenevestigator();
        int result = JOptionPane.showConfirmDialog(gv.getMainPanel(), CONFIRMATION_SAVE_MESSAGE,
                CONFIRMATION_TITLE, JOptionPane.YES_NO_CANCEL_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            // A null file means the chooser was dismissed, so nothing is saved and the application
            // stays open.
            File file = SaveWorkspaceAction.chooseFileForSaving(gv.getMainPanel());
            if (file != null) {
                PostProcessor<Void> postProcessor = new PostProcessor<Void>() {

                    @Override
                    public void run(Void result) {
                        // Exiting is left to the post-processor so the application ends only after
                        // the saving worker completes.
                        gv.exit();
                    }
                };
                MonitoredWorker<Void> worker = new WorkspaceSavingWorker(gv, postProcessor, file, true);
                worker.execute();
            }
        }
        // Only "No" exits without saving; "Cancel" or closing the dialog matches neither branch
        // and leaves the application running.
        if (result == JOptionPane.NO_OPTION) {
            gv.exit();
        }
    }
}
