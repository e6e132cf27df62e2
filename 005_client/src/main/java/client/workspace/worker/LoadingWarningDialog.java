/*
 * Shows an application-modal warning dialog that lists the messages collected while loading a
 * workspace. The constructor builds a fixed header with a support mail link, an empty scrollable
 * body and three buttons. setMessages must be called afterwards to fill the body and to hand the
 * list to the copy and export actions. The body shows at most the first 25 messages, while copy
 * and export use the full list. Copy joins the messages with line separators and puts them on the
 * clipboard; export asks for a file and writes it on a background TextSavingWorker.
 */
package client.workspace.worker;

import client.base.Genevestigator;
import client.base.UserManagement;
import client.component.HtmlPanel;
import client.component.dialog.DialogUtils;
import client.file.GVFileChooser;
import client.file.TextFileFilter;
import client.util.ClipboardUtils;
import client.worker.MonitoredWorker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

public class LoadingWarningDialog extends JDialog {

	/**
	 * Cap on how many messages are drawn in the body; any further messages are only counted in a
	 * closing note.
	 */
	private static final int SHOW_MAX_ERRORS = 25;

	private static final String TITLE = "Problems while loading workspace";

	private static final int DIALOG_WIDTH = 690;

	private static final int DIALOG_HEIGHT = 410;

	/*
	 * 1st %s: href for mailTo
	 */

	private static final String START_HTML_CENTER = "<html><center>";

	private static final String END_HTML_CENTER = "</html></center>";

	private static final String WORKSPACE_INCOMPLETE_MESSAGE_FORMAT = START_HTML_CENTER
			+ "Some sample selections from the workspace file could not be restored completely."
			+ "<br/><br/>"
			+ "This might be due to changes in your data licensing options or exceptional database revisions. "
			+ "Please address any questions to: %s"
			+ "<br/><br/>"
			+ " The following items could not be loaded:"
			+ END_HTML_CENTER;

	private HtmlPanel bodyPanel;

	/**
	 * Assigned by setMessages; the copy and export actions read it, so both depend on setMessages
	 * having been called first.
	 */
	private List<String> messages;

	public LoadingWarningDialog(Genevestigator genevestigator, JComponent parent, UserManagement userManagement) {

		// With no parent component the dialog has no owner, and setVisible then skips centring.
		super(parent != null ? SwingUtilities.getWindowAncestor(parent) : null, TITLE,
				Dialog.ModalityType.APPLICATION_MODAL);

		Icon icon = UIManager.getIcon("OptionPane.warningIcon");
		JLabel iconLabel = new JLabel(icon);

		HtmlPanel headerPanel = new HtmlPanel();
		String mailToSupport = StringUtils.getMailTo("support@helpdesk.example",
				"GENEVESTIGATOR workspace loading problems",
				"... please provide some details and preferably attach your workspace ...");
		// The header is formatted once, with the mailto hyperlink built above, so its text does
		// not depend on the messages.
		String headerText = String.format(WORKSPACE_INCOMPLETE_MESSAGE_FORMAT,
				StringUtils.getHyperLink(mailToSupport, "support@helpdesk.example"));
		headerPanel.setText(headerText);

		bodyPanel = new HtmlPanel();
		JScrollPane scrollPane = new JScrollPane(bodyPanel);
		scrollPane.getViewport().setBackground(Color.WHITE);

		JButton okButton = new JButton("OK");
		JButton copyButton = new JButton("Copy all messages");
		JButton saveButton = new JButton("Export messages ...");

		Container contentPane = getContentPane();
		// Two columns: icon and header on the first row, the scroll pane spanning both columns and
		// growing on the second, and the buttons spanning both on the third.
		contentPane.setLayout(new MigLayout("insets 10 10 10 10, gap 0, wrap 2, fillx", "[c][c]", "[t][t][t]"));
		contentPane.add(iconLabel);
		contentPane.add(headerPanel); // center
		contentPane.add(scrollPane, "push, spanx 2, grow");
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(copyButton);
		buttonPanel.add(saveButton);
		contentPane.add(buttonPanel, "spanx 2, gaptop 10");

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only hides the dialog; nothing here disposes it.
				setVisible(false);
			}
		});

		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copyToClipboard();
			}
		});

		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null file means the chooser was not approved, and nothing is written.
				File outputFile = LoadingWarningDialog.chooseFileForSaving(saveButton);
				if (outputFile != null) {
					// The worker gets the list most recently passed to setMessages, writes it off
					// the event thread, and has no post-processor.
					MonitoredWorker<Void> worker = new TextSavingWorker(genevestigator, null, outputFile, messages,
							"workspace loading messages");
					worker.execute();
				}
			}
		});

		// With the preferred size set explicitly, pack() sizes the dialog to these dimensions
		// instead of the layout's computed size.
		setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
		StringBuilder builder = new StringBuilder(START_HTML_CENTER);

		// subList limits the loop to the first SHOW_MAX_ERRORS entries; with 10 messages all 10
		// are shown, and with 30 only 25 are shown, and the note below reports 5 more.
		for (String message : messages.subList(0, Math.min(messages.size(), SHOW_MAX_ERRORS))) {
			builder.append("* " + message);
			builder.append("<br>");
		}
		if (messages.size() > SHOW_MAX_ERRORS) {
			builder.append("...<br><strong>");
			builder.append(String.format(
					"Additional %d messages not shown: Copy or export content to see them.</strong>",
					messages.size() - SHOW_MAX_ERRORS));
		}
		builder.append(END_HTML_CENTER);

		bodyPanel.setText(builder.toString());
		// Moves the caret to the start so the body shows its top after the text is replaced.
		bodyPanel.setCaretPosition(0);
	}

	/**
	 * Overrides setVisible so that the dialog is positioned on the center of its parent whenever it is set to visible.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Centres on the owner only when the dialog is being shown; hiding it, or having no owner,
		// leaves its location unchanged.
		if (this.getOwner() != null && visible) {
			setLocation(DialogUtils.getCenteredLocationRelativeTo(this.getOwner(), this));
		}
		super.setVisible(visible);
	}

	private void copyToClipboard() {
		StringBuilder stringBuilder = new StringBuilder();
		// Uses the full list, not the shortened body view, and adds the platform line separator
		// after every message, including the last.
		for (String message : messages) {
			stringBuilder.append(message);
			stringBuilder.append(System.lineSeparator());

		}
		ClipboardUtils.copyToClipboard(stringBuilder.toString());
	}

	private static File chooseFileForSaving(Component parent) {
		File file = null;

		GVFileChooser fileChooser = new GVFileChooser();
		fileChooser.setDialogTitle("Workspace Loading - Save Messages");
		fileChooser.addChoosableFileFilter(new TextFileFilter());

		// The proposed name goes in the chooser's current directory and ends with a timestamp down
		// to the minute plus .txt, so each new export gets a different default name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String postfix = dateFormat.format(new Date()) + ".txt";
		File currentDirectory = fileChooser.getCurrentDirectory();
		fileChooser.setSelectedFile(new File(currentDirectory, "workspace-loading-messages-" + postfix));

		int returnState = fileChooser.chooseFileForSave(parent);

		// Any other return state, such as cancel, leaves file null.
		if (returnState == GVFileChooser.APPROVE_OPTION) {
			file = fileChooser.getSelectedFile();
		}

		return file;
	}
}
