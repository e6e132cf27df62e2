package client.workspace;

import client.base.Genevestigator;
import client.worker.MonitoredWorker;
import client.workspace.worker.WorkspaceSavingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements a Runnable that is meant to be used in a separate Thread and automatically saves the current
 * workspace of the application to a default location. The saving process is repeated automatically every 10 minutes as
 * long as the flag stopFlag is false. The flag can be set by calling the AutoWorkspaceSaver.setStopFlag() method. If
 * the GV workspace is empty or if the user didn't change the workspace no new version of the workspace is saved.
 */
public class AutoWorkspaceSaver implements Runnable {

    private static Logger logger = LoggerFactory.getLogger(AutoWorkspaceSaver.class);

    // define time interval in which the workspace will be saved
    private final long SLEEP_MINUTES = 10;

    private Genevestigator gv;

    /**
     * Static, so one setStopFlag call stops every saver instance.
     */
    private static boolean stopFlag;

    /**
     * Creates a AutoWorkspaceSaver class that can automatically save workspaces in defined intervals.
     * 
     * @param gv Genevestigator instance
     */
    public AutoWorkspaceSaver(Genevestigator gv) {
        this.gv = gv;
        // Initialized here so that getFile returns a file before the first save.
        AutoWorkspaceSaverUtils.init();
    }

    @Override
    public void run() {

        while (true) {
            // The thread sleeps before the first check: the first autosave comes after 10 minutes
            // (600,000 ms), not at start.
            try {
                // sleep the defined time
                Thread.sleep(SLEEP_MINUTES * 60 * 1000);
                logger.debug("AutoWorkspaceSaver.run() called");

                // STOP THE AUTOSAVING WHEN GV IS CLOSED
                if (stopFlag) {
                    // The flag is seen only after a sleep ends, so the thread can live up to 10
                    // more minutes after setStopFlag. It then returns without a final save.
                    logger.trace("AutoWorkspaceSaver.stopFlag has been set");
                    return;
                }

                // IF WORKSPACE IS NOT EMPTY AND HAS BEEN CHANGED SINCE LOAD/SAVE SAVE A VERSION
                if (!gv.isWorkspaceEmpty()) {
                    if (gv.isWorkspaceChanged()) {
                        // The file is null if init failed.
                        MonitoredWorker<Void> worker = new WorkspaceSavingWorker(gv, null,
                                AutoWorkspaceSaverUtils.getFile(), false);
                        // Runs asynchronously, so the trace below is logged when saving starts,
                        // not when it finishes.
                        worker.execute();
                        logger.trace("Workspace has been autosaved.");
                    } else {
                        logger.trace("Workspace has not been changed since user last saved it - no autosave version created.");
                    }
                } else {
                    logger.trace("Workspace is empty - no autosave version created.");
                }

            } catch (InterruptedException e) {
                // An interrupt does not end the loop; it goes back to sleep. Only stopFlag ends
                // the thread.
                e.printStackTrace();
            }
        }
    }

    public static void setStopFlag() {
        stopFlag = true;
    }

}
