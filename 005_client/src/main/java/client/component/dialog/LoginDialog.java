/*
 * Builds a login form with email and password fields, links for registering and for recovering a
 * password, and a checkbox to remember credentials. Fields are prefilled from optional
 * credentials. A document listener on both fields recomputes the OK state, so OK is enabled only
 * while both fields hold text. ShowDialogRunnable creates, shows and disposes the dialog, then
 * exposes the entered values only when it was closed with OK. main runs it through invokeAndWait
 * and prints the result.
 */
package client.component.dialog;

import client.base.GVResources;
import client.base.LookAndFeelProvider;
import client.base.UserManagement;
import client.browser.ApplicationBrowser;
import client.browser.BrowserProvider;
import client.component.GVTextField;
import client.component.HtmlPanel;
import client.constant.FontConstants;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import transfer.Credentials;

import util.StringUtils;

public class LoginDialog extends ModalDialog {

	private static final long serialVersionUID = 1L;
	private static final String TITLE = "Login to Genevestigator";

	/**
	 * White padded panel holding all form widgets; it is handed to ModalDialog as the dialog's
	 * central content.
	 */
	private final JPanel contentPanel = new JPanel();
	private GVTextField textFieldUserName;
	private JPasswordField textFieldPassword;
	private JCheckBox rememberCheckbox;

	public LoginDialog(JComponent component, Credentials credentials, UserManagement userManagement,
			boolean rememberCredentials) {
		super(component, TITLE);

		// Hidden rather than left disabled: ModalDialog creates the toggle disabled and this
		// dialog never calls setHelpText, so it would only be an inert button.
		helpButton.setVisible(false);

		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(35, 50, 0, 50));
		addContentPanel(contentPanel);

		JLabel genevestigatorLogo = new JLabel(
				GVResources.getImageIcon("/client/resource/gv/image/GENEVESTIGATOR_logo.png"));
		JLabel userNameLabel = new JLabel("Email:");
		userNameLabel.setFont(FontConstants.DIALOG14);
		textFieldUserName = new GVTextField();
		textFieldUserName.setColumns(24);
		// A null credentials object or a null name leaves the field empty, which in turn keeps OK
		// disabled at start.
		if(credentials!=null && credentials.getUserName()!=null)
			textFieldUserName.setText(credentials.getUserName());

		HtmlPanel registerUserPanel = new HtmlPanel();
		// The link target comes from userManagement, so a null userManagement fails here during
		// construction.
		String registerUserLink = StringUtils.getHyperLink(userManagement.getUserRegistrationUrl(), "Register a new account?");
		registerUserPanel.setText(StringUtils.getHTML(registerUserLink));
		registerUserPanel.setFont(FontConstants.DIALOG12);
		registerUserPanel.setBorder(null);
		// Not focusable, so Tab moves from the email field straight to the password field instead
		// of stopping on the link.
		registerUserPanel.setFocusable(false);

		JLabel passwordLabel = new JLabel("Password:");
		passwordLabel.setFont(FontConstants.DIALOG14);
		textFieldPassword = new JPasswordField();
		textFieldPassword.setColumns(24);
		if(credentials!=null && credentials.getPassword()!=null)
			textFieldPassword.setText(credentials.getPassword());

		HtmlPanel forgotPasswordPanel = new HtmlPanel();
		String forgotPasswordLink = StringUtils.getHyperLink(userManagement.getUserLostPasswordUrl(), "Forgot your password?");
		forgotPasswordPanel.setText(StringUtils.getHTML(forgotPasswordLink));
		forgotPasswordPanel.setFont(FontConstants.DIALOG12);
		forgotPasswordPanel.setBorder(null);
		forgotPasswordPanel.setFocusable(false);

		rememberCheckbox = new JCheckBox("Remember Credentials");
		rememberCheckbox.setBackground(Color.WHITE);
		rememberCheckbox.setSelected(rememberCredentials);

		// One listener instance serves both documents, since any edit to either field affects the
		// same OK state.
		UpdateOkEnabledListener listener = new UpdateOkEnabledListener();
		textFieldUserName.getDocument().addDocumentListener(listener);
		textFieldPassword.getDocument().addDocumentListener(listener);
		// Needed once here because the fields were filled before the listeners were attached, so
		// no document event has fired yet; without it OK keeps the JButton default of enabled even
		// with empty fields.
		updateOkEnabled();

		// Two columns: labels in a left-aligned column, fields and links in a right-aligned column
		// fixed at its preferred width.
		MigLayout layout = new MigLayout("", "[l][r,pref!]", "");
		contentPanel.setLayout(layout);

		contentPanel.add(genevestigatorLogo, "span 2, center, wrap 50");
		contentPanel.add(userNameLabel, "align right");
		// wrap 0 removes the row gap so the link row sits directly under its field.
		contentPanel.add(textFieldUserName, "wrap 0");
		// skip 1 leaves the label column empty, putting the link in the field column.
		contentPanel.add(registerUserPanel, "skip 1, gap right 3, wrap");
		contentPanel.add(passwordLabel, "align right");
		contentPanel.add(textFieldPassword, "wrap 0");
		contentPanel.add(forgotPasswordPanel, "skip 1, gap right 3, wrap");
		contentPanel.add(rememberCheckbox, "skip 1, align left");

		pack();
		// Pinning minimum and maximum to the packed preferred size keeps the form at its laid-out
		// size.
		setMaximumSize(getPreferredSize());
		setMinimumSize(getPreferredSize());
	}
	
	public String getUserName() {
		return textFieldUserName.getText();
	}
	
	public String getPassword() {
		return new String(textFieldPassword.getPassword());
	}
	
	/**
	 * Builds a new object from the current field text on every call, so it reflects edits up to
	 * that moment.
	 */
	public Credentials getCredentials() {
		return new Credentials(getUserName(), getPassword());
	}

	public boolean isRememberPassword() {
		return rememberCheckbox.isSelected();
	}

	private void updateOkEnabled() {
		String userName = getUserName();
		String password = getPassword();
		// Both strings must be non-empty; for example "a@b" with an empty password gives false and
		// disables OK.
		boolean okEnabled = userName!=null && !userName.isEmpty() && password!=null && !password.isEmpty();
		okButton.setEnabled(okEnabled);
	}

	/**
	 * All three document events route to the same recompute, so typing, deleting and attribute
	 * changes are handled alike.
	 */
	private final class UpdateOkEnabledListener implements DocumentListener {

		@Override
		public void removeUpdate(DocumentEvent e) {
			updateOkEnabled();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			updateOkEnabled();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			updateOkEnabled();
		}
	}

	public static class ShowDialogRunnable implements Runnable {

		/**
		 * Null until run has executed; both getters below dereference it, so they must only be
		 * called after run.
		 */
		private LoginDialog dialog;
		private Credentials credentials;
		private UserManagement userManagement;
		private boolean rememberCredentials;

		public ShowDialogRunnable(Credentials credentials, UserManagement userManagement, boolean rememberCredentials) {
			this.credentials = credentials;
			this.userManagement = userManagement;
			this.rememberCredentials = rememberCredentials;
		}

		@Override
		public void run() {
			// A null component gives a dialog with no owner window, so it is centred on the screen
			// on the next line.
			dialog = new LoginDialog(null, credentials, userManagement, rememberCredentials);
			dialog.setLocationRelativeTo(null);
			// Blocks here because ModalDialog is application-modal; when it returns, the action
			// command has been set by a button, Escape or the window close.
			dialog.setVisible(true);
			dialog.dispose();
		}
		
		public Credentials getCredentials() {
			String actionCommand = dialog.getActionCommand();
			// Cancel, Escape and closing the window all record COMMAND_CANCEL, so each of them
			// yields null.
			return ModalDialog.COMMAND_OK.equals(actionCommand) ? dialog.getCredentials() : null;
		}
		
		public boolean isRememberPassword() {
			String actionCommand = dialog.getActionCommand();
			// For any close other than OK this reports false, whatever the checkbox shows.
			return ModalDialog.COMMAND_OK.equals(actionCommand) ? dialog.isRememberPassword() : false;
		}
	}

	public static void main(String[] args) throws Exception {
		// Browser and look-and-feel are set up on the event thread before any dialog is built.
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				BrowserProvider.setBrowser(new ApplicationBrowser());
				LookAndFeelProvider.init("Nimbus");
			}
		});

		ShowDialogRunnable runnable = new ShowDialogRunnable(
				null,
				new UserManagement("https://vendor.example/support", "https://vendor.example/support", "https://vendor.example/support"),
				false);

		// invokeAndWait runs the dialog on the event thread and returns only after it has closed,
		// so the following read sees the final outcome.
		SwingUtilities.invokeAndWait(runnable);
		System.out.println(runnable.getCredentials());
	}
}
