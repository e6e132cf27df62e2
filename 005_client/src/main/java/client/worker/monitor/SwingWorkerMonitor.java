package client.worker.monitor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Class for the monitoring of any single SwingWorker. It (de-)activates an InterceptingGlassPane for background
 * operation and pops up the SwingWorkerMonitorDialog if the workload really takes some time (popup threshold: 400ms).
 * 
 * In a typical scenario for a fast SwingWorker, the following sequence of events is produced, 2 on a non-EDT thread
 * and 2 on the EDT by SwingUtilities.invokeLater(Runnable):
 * <ol>
 * <li>non-EDT: WRK_WORK <-> STATE_PENDING (workers awaits for invocation or thread to be assigned)
 * <li>non-EDT: WRK_WORK <-> STATE_STARTED (popup thread started)
 * <li>EDT: STDWRK_DONE (final result of background calculation of SwingWorker)
 * <li>EDT: called from workerDone(SwingWorker) (intercepting glasspane deactivated, popup thread stopped & interrupted)
 * </ol>
 * 
 * @param <T> return type of the background calculation
 */
public class SwingWorkerMonitor<T> implements PropertyChangeListener, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Workers that finish within this delay never show the dialog; only the glass pane is seen.
     */
    private static final int MILLIS_TO_POPUP = 400;

    private PopupThread popupThread;
    private SwingWorkerMonitorDialog<T> dialog;

    private RootPaneContainer rootPaneContainer;
    private Component originalGlassPane;

    /**
     * Constructor. Creates a SwingWorkerMonitorDialog attached to the given component whose cancel button cancels the
     * worker, and activates an intercepting glasspane on the root pane container of the component.
     * 
     * @param worker
     * @param component
     * @param message
     * @param cancellable
     */
    public SwingWorkerMonitor(final SwingWorker<T, String> worker, JComponent component, String message,
            boolean cancellable) {
        // The dialog is built at once but only shown by the popup thread after the delay.
        dialog = new SwingWorkerMonitorDialog<T>(component, message, cancellable);
        dialog.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // cancel(true) also interrupts the worker thread if it is already running.
                worker.cancel(true);
            }
        });

        // The component must sit inside a RootPaneContainer such as a JFrame or JDialog, otherwise
        // this is null and the next line throws.
        rootPaneContainer = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, component);
        // Kept so that hiding the dialog can put the original glass pane back.
        originalGlassPane = rootPaneContainer.getGlassPane();
        InterceptingGlassPane interceptingGlassPane = new InterceptingGlassPane();
        rootPaneContainer.setGlassPane(interceptingGlassPane);
        // Activated in the constructor, not at popup time, so it covers the whole run, including
        // fast workers that never show the dialog.
        interceptingGlassPane.setVisible(true);
    }

    /**
     * Sets the visibility of the monitoring dialog. On hide, restores the original glasspane and disposes the dialog.
     * 
     * @param visible
     */
    private void setDialogVisibility(boolean visible) {
        // The dialog is nulled after the first hide, so later done() calls and late popup requests
        // do nothing.
        if (dialog != null) {
            if (visible) {
                dialog.setVisible(true);
            } else {
                // The glass pane is restored before the dialog is disposed; the restored pane is
                // left invisible.
                rootPaneContainer.setGlassPane(originalGlassPane);
                originalGlassPane.setVisible(false);

                dialog.setVisible(false);
                dialog.dispose();
                dialog = null;
            }
        }
    }

    /**
     * Synchronized because starts come from state events on worker threads and stops come from the
     * EDT. The null check means PENDING followed by STARTED starts only one thread.
     */
    private synchronized void startPopupThread() {
        if (popupThread == null) {
            popupThread = new PopupThread();
            popupThread.start();
        }
    }

    /**
     * Clearing the field also tells an already queued popup runnable not to show the dialog.
     */
    private synchronized void stopPopupThread() {
        if ((popupThread != null) && popupThread.isAlive()) {
            popupThread.interrupt();
        }
        popupThread = null;
    }

    /**
     * The following messages to @propertyChangeListener are handled:
     * <ul>
     * <li>“state” => “Pending”, i.e. waiting for invocation or thread to be assigned => start popup thread
     * <li>“state” => “Started” => start popup thread.
     * <li>“progress” => the current progress => update progress bar
     * </ul>
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if ("state".equals(e.getPropertyName())) {
            SwingWorker.StateValue state = (SwingWorker.StateValue) e.getNewValue();
            switch (state) {
            // The DONE state is not handled here; hiding happens through done().
            case PENDING:
                // StateValue.PENDING is reached for all non-EDT workers!
                startPopupThread();
                break;
            case STARTED:
                // StateValue.STARTED is only reached for worker on non-EDT thread!
                // this means this is ignored for EDT workers
                startPopupThread();
                break;
            }
        } else if ("progress".equals(e.getPropertyName())) {
            // The first progress event switches the bar out of indeterminate mode.
            int progress = (Integer) e.getNewValue();
            dialog.setProgress(progress);
        }
    }

    /**
     * This method is called from the
     * <ol>
     * <li>workerDone(SwingWorker) method (available for EDT worker) and to
     * <li>MonitoredWorker.done() method (available for non-EDT workers).
     * </ol>
     */
    public void done() {
        // The thread is stopped before hiding so that a popup runnable already queued on the EDT
        // finds popupThread null.
        stopPopupThread();
        setDialogVisibility(false);
    }

    /**
     * After done() the dialog is null and messages are dropped.
     */
    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    /**
     * Popup thread that sleeps for the threshold and starts monitoring only if it has not been interrupted in the
     * meantime. Interrupting takes place from workerDone(SwingWorker), i.e. from the EDTcontext. However, this thread is
     * still alive at the time workerDone(SwingWorker) is called in EDT context, since execution of EDT is behind. Thus,
     * to prevent flawed monitor execution, the popup dialog is only shown if needed.
     */
    private class PopupThread extends Thread {

        @Override
        public void run() {
            try {
                // An interrupt during this sleep means done() came first, and the dialog is never
                // scheduled.
                sleep(MILLIS_TO_POPUP);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the EDT, because done() can run after the sleep ends
                        // but before this runnable does.
                        if (popupThread != null) {
                            // The dialog is application-modal, so this call blocks until it is
                            // hidden. Swing keeps handling events meanwhile, which lets done() run
                            // and close it.
                            setDialogVisibility(true);
                        }
                    }
                });
            } catch (InterruptedException e) {
                // called by workerDone(SwingWorker), i.e. from the EDT-context; ignored
            }
        }
    }
}
