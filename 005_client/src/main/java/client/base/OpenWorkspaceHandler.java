/*
 * Opens a workspace file from a path, on the Swing event thread. A missing, unreadable or
 * directory path makes the call return silently, with only a debug log entry. If the current
 * workspace holds data, the user chooses Merge, Replace or Cancel; otherwise setUnchanged is used
 * directly as the replace flag. The load runs inline when already on the event thread; otherwise
 * the caller blocks in invokeAndWait until it finishes.
 */
package client.base;

import client.action.LoadWorkspaceAction;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenWorkspaceHandler {

    private static Logger logger = LoggerFactory.getLogger(OpenWorkspaceHandler.class);

    private static final String REPLACE_OR_MERGE_MESSAGE = "Do you want to replace your current workspace, or do you want to merge?";

    private OpenWorkspaceHandler() {
    }

    public static void openWorkspaceFile(Genevestigator genevestigator, String fileName, boolean setUnchanged) {
        File file = new File(fileName);

        logger.debug("Opening workspace file {}...", file);
        if (!file.exists() || !file.canRead() || file.isDirectory()) {
            logger.debug("File {} is not accessible.", file);
            return;
        }
        logger.debug("File {} is accessible.", file);

        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    boolean replace = setUnchanged;
                    if (!genevestigator.isWorkspaceEmpty()) {
                        // non-empty workspace: ask whether to replace or merge
                        replace = false;
                        String mergeOption = "Merge";
                        String replaceOption = "Replace";
                        String cancelOption = "Cancel";
                        // Options sit at indices 0 Merge, 1 Replace, 2 Cancel, with Cancel as the
                        // default button.
                        int result = JOptionPane.showOptionDialog(genevestigator.getMainPanel(),
                                REPLACE_OR_MERGE_MESSAGE,
                                "Load Workspace",
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                new String[] { mergeOption, replaceOption, cancelOption },
                                cancelOption);
                        // Closing the dialog counts as Cancel, so nothing is loaded.
                        if (result == 2 || result == JOptionPane.CLOSED_OPTION) {
                            return;
                        }
                        // Index 1 means Replace; index 0 leaves replace false and merges.
                        replace = result == 1;
                    }

                    LoadWorkspaceAction action = new LoadWorkspaceAction(null, null, genevestigator, file, replace);
                    action.actionPerformed(null);
                }
            };

            // invokeAndWait throws an Error if called from the event thread itself, hence the
            // direct run in that case.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeAndWait(runnable);
            }
        } catch (InvocationTargetException | InterruptedException e) {
            // Interruption or a failure inside the runnable is rethrown unchecked, so callers need
            // not declare these exceptions.
            throw new RuntimeException(e);
        }
    }
}
