package client.worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal dialog showing the current step of a long operation (e.g. the start of Genevestigator) with an indeterminate
 * progress bar. A {@link ProgressMonitorWorker} sets its messages and disposes it when done.
 */
public class ProgressMonitorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel messageLabel;

	public ProgressMonitorDialog(Window owner, String title) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);

		messageLabel = new JLabel(" ");
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(350, 20));

		JPanel contentPane = new JPanel(new BorderLayout(0, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		contentPane.add(messageLabel, BorderLayout.NORTH);
		contentPane.add(progressBar, BorderLayout.CENTER);
		setContentPane(contentPane);

		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the given message as the current step.
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}
}
