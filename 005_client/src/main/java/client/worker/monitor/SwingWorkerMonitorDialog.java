package client.worker.monitor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modal dialog for SwingWorker monitoring. Contains JProgressBar for showing the progress, and "Cancel"-JButton
 * optional
 * 
 * @param <T> result type of SwingWorker
 */
public class SwingWorkerMonitorDialog<T> extends JDialog implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TITLE = "Operation in progress";

    private JProgressBar progressBar;
    private JButton cancelButton;
    private JLabel labelMessage;

    /**
     * Constructor. Parameters for this class are the parent component it should be centered on and displayed upon, the
     * message to be displayed, and a flag if it has a cancel button.
     * 
     * @param component the parent component the progress dialog should be centered on and displayed upon
     * @param message the message to be displayed in the progress dialog
     * @param cancellable the flag if it has a cancel button
     */
    public SwingWorkerMonitorDialog(JComponent component, String message, boolean cancellable) {
        // With a null component, or one that is not in a window, the dialog has no owner. It is
        // application-modal and blocks input to the other windows of the application.
        super(component != null ? SwingUtilities.getWindowAncestor(component) : null, TITLE,
                ModalityType.APPLICATION_MODAL);

        // The window close button does nothing. Only done() or the Cancel button ends the wait.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        JPanel contentPane = new JPanel(new GridBagLayout());
        setContentPane(contentPane);

        GridBagConstraints c = new GridBagConstraints();

        labelMessage = new JLabel(message);
        labelMessage.setHorizontalAlignment(JLabel.CENTER);
        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 0;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        contentPane.add(labelMessage, c);

        progressBar = new JProgressBar();
        // Stays indeterminate until setProgress is first called.
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(300, 25));

        c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.VERTICAL;
        contentPane.add(progressBar, c);

        // The button reuses the progress bar's constraints object. Only the fields set here
        // change, so gridx stays 0.
        if (cancellable) {
            cancelButton = new JButton("Cancel");

            c.insets = new Insets(0, 5, 5, 5);
            c.weightx = 0;
            c.weighty = 0;
            c.gridy = 2;
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.VERTICAL;
            contentPane.add(cancelButton, c);
        }
        // Packed after all components are added so the size fits the optional button.
        pack();

        // Positioned after pack so that centering uses the final size.
        setLocationRelativeTo(component);
    }

    /**
     * Sets the message to be displayed in the progress dialog.
     * 
     * @param message
     */
    public void setMessage(String message) {
        labelMessage.setText(message);
        // Packed again because a longer message can widen the label; the location is not
        // recomputed.
        pack();
    }

    /**
     * Adds an ActionListener to the cancel button.
     * 
     * @param listener
     */
    public void addActionListener(ActionListener listener) {
        // Without a cancel button the listener is silently dropped.
        if (cancelButton != null) {
            cancelButton.addActionListener(listener);
        }
    }

    /**
     * Sets the progress value to be displayed.
     * 
     * @param progress
     */
    public void setProgress(int progress) {
        // Uses the default JProgressBar range, so values are expected in 0–100.
        progressBar.setIndeterminate(false);
        progressBar.setValue(progress);
    }
}
