package client.component;

import client.base.LookAndFeelProvider;
import client.constant.ColorConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that can show a temporary message, such as status messages.
 * A message is shown by using the setMessage() method, and the panel is automatically made visible.
 * The message can be removed via the clear() method.
 * Another way to disable the panel and remove the message is to press the close button. 
 */
public class MessagePanel extends JPanel {
	
	/* Members */
	
	// The label used for the message text.
	private JLabel messageLabel;
	
	// The close button used for closing the message panel (and removing the message). 
	private CloseButton closeButton;

	
	/* Constructor. */
	
	public MessagePanel() {
		// Insets (space above: 2, at left: 5, below: 2, right: 5.
		// The first column shows the label and grows into the additional space.
		// The second column shows the close button, right-aligned.
		// Vertically, the components are aligned in the center.
		super(new MigLayout("insets 2 5 2 5", "[l,grow][r]", "[c]"));
		
		// Set up panel.
		setBackground(ColorConstants.COLOR_TOOLTIP_BACKGROUND_NORMAL);
		
		// Create components.
		messageLabel = new JLabel();
		// The close button only hides the panel. The message stays in the label until clear or
		// setMessage replaces it.
		closeButton = new CloseButton(true);
		// Register action listener. When the close button is pressed, the panel is made invisible.
		closeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Make this panel invisible.
				setVisible(false);
			}
		});
		
		// Add components.
		add(messageLabel);
		// Order matters here. The first component fills the growing left column, and the close
		// button lands in the right-aligned second column.
		add(closeButton);
		
		// Make panel invisible (initialisation).
		setVisible(false);
	}
	
	
	/* Public methods. */
	
	/**
	 * Shows the specified message using this Panel and makes this panel visible.
	 * @param message The message to be shown.
	 */
	public void setMessage(String message) {
		// Display the message in the message label.
		messageLabel.setText(message);
		
		// Make the panel visible (if text is set).
		setVisible(message != null);
	}

	/**
	 * Clears the message and makes the panel invisible.
	 */
	public void clear() {
		// Delete the message text.
		messageLabel.setText(null);

		// Make the panel invisible.
		setVisible(false);
	}
	
	
	/**
	 * Test method for the MessagePanel class.
	 * @param args Ignored.
	 */
	public static void main(String[] args) {
		// This is a standalone demo. The look and feel is set before any component is created, so
		// every component uses it.
		LookAndFeelProvider.init("Nimbus");

		// Create message panel.
		final MessagePanel messagePanel = new MessagePanel();
		
		// Create text area.
		final JTextArea textArea = new JTextArea();
		
		// Create buttons.
		JButton clearMessageButton = new JButton("clear");
		clearMessageButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Clear the message panel.
				messagePanel.clear();
			}
		});
		// getText of a text area returns an empty string rather than null, so this button always
		// shows the panel, even when the text is empty.
		JButton setMessagebutton = new JButton("setMessage");
		setMessagebutton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Show the text of the text area as message.
				messagePanel.setMessage(textArea.getText());
			}
		});
		
		// Create GUI.
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(clearMessageButton);
		buttonPanel.add(setMessagebutton);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		// BorderLayout gives the NORTH slot height only while the panel is visible. The text area
		// grows and shrinks as messages appear and are cleared.
		contentPanel.add(messagePanel, BorderLayout.NORTH);
		contentPanel.add(textArea, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		JFrame frame = new JFrame("MessagePanel Test");
		frame.getContentPane().add(contentPanel);
		frame.setSize(800, 300);
		// Closing the demo frame ends the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
