/*
 * Asks for a user name and password in a small dialog and hands them back as Credentials. The
 * constructor lays out two labelled fields and fixes the dialog to its packed size.
 * ShowDialogRunnable shows the dialog, and afterwards getCredentials turns the inherited action
 * command into a result.
 */
package client.component.dialog;

import client.component.GVTextField;
import client.constant.FontConstants;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import transfer.Credentials;

public class CredentialsDialog extends ModalDialog {

	private GVTextField textFieldUserName;
	private JPasswordField textFieldPassword;


	public CredentialsDialog(JComponent component, String title) {
		super(component, title);

		JLabel userNameLabel = new JLabel("Username:");
		userNameLabel.setFont(FontConstants.DIALOG14);
		textFieldUserName = new GVTextField();
		textFieldUserName.setColumns(16);
		userNameLabel.setLabelFor(textFieldUserName);

		JLabel passwordLabel = new JLabel("Password:");
		passwordLabel.setFont(FontConstants.DIALOG14);
		textFieldPassword = new JPasswordField();
		textFieldPassword.setColumns(16);
		passwordLabel.setLabelFor(textFieldPassword);

		// The second column is right-aligned and pinned to its preferred width, so both text
		// fields stay 16 columns wide.
		final MigLayout layout = new MigLayout("", "[l][r,pref!]", "");

		JPanel contentPanel = new JPanel(layout);
		helpButton.setVisible(false);

		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		addContentPanel(contentPanel);
		contentPanel.add(userNameLabel, "align right");
		contentPanel.add(textFieldUserName, "wrap 0");
		contentPanel.add(passwordLabel, "align right");
		contentPanel.add(textFieldPassword, "wrap 0");

		// Pack first so the preferred size is known, then use it as both the minimum and the
		// maximum size.
		pack();
		setMaximumSize(getPreferredSize());
		setMinimumSize(getPreferredSize());
	}


	public String getUserName() {
		return textFieldUserName.getText();
	}

	public String getPassword() {
		// The password field returns a char array, which is copied into a new String here.
		return new String(textFieldPassword.getPassword());
	}

	/**
	 * Call run before getCredentials, because dialog stays null until run creates it.
	 */
	public static class ShowDialogRunnable implements Runnable {

		private CredentialsDialog dialog;
		private final String title;


		public ShowDialogRunnable(String title) {
			this.title = title;
		}

		@Override
		public void run() {
			// With no parent component, setLocationRelativeTo(null) centres the dialog on the
			// screen.
			dialog = new CredentialsDialog(null, title);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
			dialog.dispose();
		}

		public Credentials getCredentials() {
			String actionCommand = dialog.getActionCommand();
			// Credentials are returned only for the "Ok" command; any other command, null
			// included, gives null. The fields can still be read after dispose.
			return "Ok".equals(actionCommand) ? new Credentials(dialog.getUserName(), dialog.getPassword()) : null;
		}

	}

}
