/*
 * Shows a dialog that asks the user to choose a field of interest on their user profile page and
 * then restart. The explanation text holds a hyperlink to the profile URL. Its listener records
 * whether that link was clicked, so that the OK handler opens the same URL in the browser only if
 * the link was not already used. ShowDialogRunnable builds, shows and disposes the dialog on the
 * event thread, and main runs it standalone after setting up the browser and the look and feel.
 */
package client.component.dialog;

import client.base.GVResources;
import client.base.LookAndFeelProvider;
import client.base.UserManagement;
import client.browser.ApplicationBrowser;
import client.browser.BrowserProvider;
import client.component.DefaultHyperlinkListener;
import client.component.HtmlPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;
import util.UrlUtils;

public class SubscriptionsDialog extends ModalDialog
{

	private static final long serialVersionUID = 1L;
	
	private static final String TITLE = "Choose your field of interest";
	private static final String HEADER = "<b>Please choose your field of interest.</b> ";
	private static final String EXPLANATION_FORMAT = 	"Please visit the %s to choose your field of interest. " +
														"You need to restart GENEVESTIGATOR afterwards.<br/><br/>" +
														"This will allow GENEVESTIGATOR to display only data for organisms that are potentially relevant to you.<br/><br/>" +		
														" You need to make this choice only once, but it is possible to change your preference at any time later.";
	
	
	/**
	 * Delegates all hyperlink handling to the default listener and also remembers whether any link
	 * in the explanation was activated.
	 */
	private static class SubscriptionsDialogHyperLinkListener extends DefaultHyperlinkListener
	{

		private boolean hyperLinkActivated;

		/**
		 * @return the hyperLinkActivated
		 */
		public boolean isHyperLinkActivated()
		{
			return hyperLinkActivated;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void hyperlinkUpdate(HyperlinkEvent e)
		{
			// The flag is set before delegating and is never reset, so one click on the link
			// suppresses the OK handler's browser call for the rest of the dialog's life.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				hyperLinkActivated = true;
			super.hyperlinkUpdate(e);
		}

	}

	private final JPanel contentPanel = new JPanel();
	
	private SubscriptionsDialogHyperLinkListener hyperlinkListener;
	

	/**
	 * Create the dialog.
	 */
	public SubscriptionsDialog(JComponent component, final UserManagement userManagement)
	{
		super(component, TITLE);
		
		// hide help button
		helpButton.setVisible(false);
		
		// set background color
		contentPanel.setBackground(Color.WHITE);
		
		// set empty border
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		// The content panel is registered with the base dialog here and filled only after the
		// layout is set further down.
		addContentPanel(contentPanel);
		
		JLabel genevestigatorLogo = new JLabel(GVResources.getImageIcon("/client/resource/gv/image/GENEVESTIGATOR_logo.png"));
		

		// header ("Please choose your field of interest.")
		JLabel headerLabel = new JLabel();
		headerLabel.setText(StringUtils.getHTML(HEADER));
		
		// prevent label from getting the focus
		headerLabel.setFocusable(false);

		hyperlinkListener = new SubscriptionsDialogHyperLinkListener();
		
		HtmlPanel explanationPanel = new HtmlPanel(hyperlinkListener);
		// The explanation gets the profile hyperlink through getExplanation, and this panel's
		// listener is the one the OK handler checks.
		explanationPanel.setText(StringUtils.getHTML(getExplanation(userManagement)));
		
		// prevent panel from getting the focus
		explanationPanel.setFocusable(false);
		
		okButton.setEnabled(true);
		okButton.setText("OK, I will do that! Close GENEVESTIGATOR now.");
		// With cancel hidden and help hidden, OK is the only button the user sees.
		cancelButton.setVisible(false);
		
		// A single column fixed at 460 pixels with centred content, so the logo, header and
		// explanation all share one width.
		MigLayout layout = new MigLayout("", "[c,460!]", "");
		contentPanel.setLayout(layout);
		
		contentPanel.add(genevestigatorLogo, "wrap 20");
		contentPanel.add(headerLabel, "wrap 10");
		contentPanel.add(explanationPanel, "wrap 10");
		
		pack();
		
		// After pack, both the minimum and maximum size are set to the packed preferred size, so
		// the dialog's size is fixed.
		setMaximumSize(getPreferredSize());
		setMinimumSize(getPreferredSize());
		
		// add ok button listener that opens the user profile page
		okButton.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// open hyperlink if it has not been activated by a previous mouse click.
				// for example, if the mouse is over the ok button, but the keyboard was used to press the button
				if (!hyperlinkListener.isHyperLinkActivated())
					BrowserProvider.getBrowser().showDocument(UrlUtils.getUrl(userManagement.getUserProfileUrl()), "_blank");
			}
		});
	}
	
	private static String getExplanation(UserManagement userManagement)
	{
		// The single %s in the format is replaced by a link labelled "user account management"
		// that points at the profile URL.
		return String.format(EXPLANATION_FORMAT, StringUtils.getHyperLink(userManagement.getUserProfileUrl(), "user account management"));
	}
	
	/**
	 * To be used by {@link SwingUtilities#invokeLater(Runnable)}
	 *
	 */
	public static class ShowDialogRunnable implements Runnable 
	{

		private UserManagement userManagement;
		private SubscriptionsDialog dialog;
		
		public ShowDialogRunnable(UserManagement userManagement)
		{
			this.userManagement = userManagement;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run()
		{
			// The dialog has no owner component, and setLocationRelativeTo(null) centres it on the
			// screen.
			dialog = new SubscriptionsDialog(null, userManagement);
			dialog.setLocationRelativeTo(null);
			// dispose runs once setVisible returns, releasing the dialog's window resources.
			dialog.setVisible(true);
			
			// dispose dialog
			dialog.dispose();
		}	
	}
	
	public static void main(String[] args) throws Exception
	{
		// initialize look and feel on EDT
		SwingUtilities.invokeAndWait( new Runnable()
		{
			@Override
			public void run()
			{
				BrowserProvider.setBrowser(new ApplicationBrowser());
				LookAndFeelProvider.init("Nimbus");
			}
		});
		
		ShowDialogRunnable runnable = new ShowDialogRunnable(new UserManagement("https://support.example/support", "https://support.example/support", "https://support.example/support"));
		// Runs the dialog on the event thread and blocks main until run returns.
		SwingUtilities.invokeAndWait(runnable);		
	}

}
