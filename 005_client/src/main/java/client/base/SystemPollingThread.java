/*
 * Background thread that polls the server about once a minute and warns the user through dialogs.
 * While the session is valid, it fetches the session status on each cycle. A scheduled shutdown
 * produces a countdown warning on each poll. Otherwise the thread warns once if any cached
 * platform data changed on the server after it was requested. Any exception from the polling calls
 * is ignored, and the next cycle tries again; an interrupt during sleep ends the thread.
 */
package client.base;

import client.dsl.DataService;

import java.util.Date;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.ServerSessionStatus;

public class SystemPollingThread extends Thread {

    private static Logger logger = LoggerFactory.getLogger(SystemPollingThread.class);

    /**
     * Milliseconds between polls; each modal dialog also blocks this thread until closed, so real
     * intervals can be longer.
     */
    private static final int POLLING_PERIOD = 60000;
    private static final String MAINTENANCE_STRING = "For maintenance reasons your Genevestigator session needs to be stopped";
    private static final String DATACHANGED_STRING = "Data cached in the application may be out of date due to recent imports or changes on the selected platform(s).\n" +
            "This could lead to the export and visualization of inconsistent data or wrong results.";
    private static final String SAVE_WORKSPACE_AND_LOGIN_AGAIN_STRING = "\nPlease save your workspace and close the application. You may login again immediately.";

    private final Genevestigator genevestigator;
    /**
     * Countdown shown in shutdown warnings: 5, 4, 3, 2, 1 on successive polls, then the message
     * without a minute count on every later poll.
     */
    private int minutesLeft = 5;
    /**
     * Once set, it is never cleared, so the data-change warning appears at most once for this
     * thread.
     */
    private boolean dataChangesConfirmed;

    public SystemPollingThread(Genevestigator genevestigator) {
        super("SystemPollingThread");

        this.genevestigator = genevestigator;
    }

    @Override
    public void run() {
        logger.debug("SystemPollingThread starting...");

        while (!isInterrupted()) {
            ServerSessionStatus status;
            try {
                sleep(POLLING_PERIOD);
                // Reset on each cycle so a failed or skipped status call leaves null and the cycle
                // ends at the null check below.
                status = null;
            } catch (InterruptedException ie) {
                break; // while loop
            }

            // handle exceptions of calls to webservice on our own
            try {
                DataService dataService = genevestigator.getDataService();
                if (dataService.isValidSession()) {
                    status = dataService.getServerSessionStatus();
                }
            } catch (Exception e) {
                // don't bother, call again in the next loop anyway
            }

            if (status == null) {
                continue;
            }

            if (status.willShutdown()) {
                // session stoppage scheduled
                String message = null;
                if (minutesLeft > 0) {
                    // inform user about situation with a countdown
                    message = String.format(MAINTENANCE_STRING + " in %d min." + SAVE_WORKSPACE_AND_LOGIN_AGAIN_STRING,
                            minutesLeft);
                    --minutesLeft;
                } else {
                    // scheduled stoppage is at hand
                    message = MAINTENANCE_STRING + "." + SAVE_WORKSPACE_AND_LOGIN_AGAIN_STRING;
                }

                JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "WARNING",
                        JOptionPane.WARNING_MESSAGE);
            } else {
                // reset counter after the maintenance stoppage has been skipped or aborted
                minutesLeft = 5;

                // check for data changes only if not informed already
                if (!dataChangesConfirmed && hasDataOnChangedPlatforms(status)) {
                    String message = DATACHANGED_STRING + SAVE_WORKSPACE_AND_LOGIN_AGAIN_STRING;

                    JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "WARNING",
                            JOptionPane.WARNING_MESSAGE);

                    dataChangesConfirmed = true;
                }
            }
        }

        logger.debug("SystemPollingThread terminating...");
    }

    /**
     * True as soon as one platform's server change date is strictly later than the date it was
     * last requested locally. Platforms never requested locally are ignored. Example: cached at
     * time t and changed at t plus five minutes gives true; changed before t gives false.
     */
    private boolean hasDataOnChangedPlatforms(ServerSessionStatus status) {
        boolean result = false;

        Map<Integer, Date> changeDateByPlatformId = status.getChangeDateByPlatformId();
        // With no changed platforms reported, the local request dates are not fetched at all.
        if (changeDateByPlatformId.size() > 0) {
            DataService dataService = genevestigator.getDataService();
            Map<Integer, Date> requestDateByPlatformIds = dataService.getRequestDateByPlatformIds();

            for (Integer platformId : changeDateByPlatformId.keySet()) {
                // get the date on which the platform data have been cached and requested last
                Date requestDate = requestDateByPlatformIds.get(platformId);
                if (requestDate != null) {
                    // get the date on which the platform data have been changed last
                    Date changeDate = changeDateByPlatformId.get(platformId);
                    if (changeDate.after(requestDate)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

}
