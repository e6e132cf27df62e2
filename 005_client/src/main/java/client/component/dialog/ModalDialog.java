/*
 * Base class for application-modal dialogs. A subclass supplies a content area through
 * addContentPanel, which sits above a strip with centred OK and Cancel buttons and a right-aligned
 * Help toggle; a help panel, hidden at first, sits at the east edge. The result is kept in
 * actionCommand: the buttons set OK or Cancel, and Escape and the window close set Cancel. OK
 * hides the dialog only when validateInput returns no messages; otherwise the messages are shown
 * and the dialog stays open. The Help toggle and F1 show or hide the help panel and widen or
 * narrow the dialog by its width.
 */
package client.component.dialog;

import client.base.GVResources;
import client.component.HelpPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

import util.StringUtils;

public abstract class ModalDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final String COMMAND_OK = "Ok";
	public static final String COMMAND_CANCEL = "Cancel";
	
	private static final String INVALID_INPUT_HEADER = "The data you entered is not valid. The following problems need to be fixed:";
	
	/**
	 * Null until a button, Escape or the window close sets it; subclasses and callers read it
	 * after the dialog is hidden.
	 */
	protected String actionCommand;

	protected JButton okButton;
	protected JButton cancelButton;

	private final JPanel contentButtonPanel;
	private final HelpPanel helpPanel;
	protected JToggleButton helpButton;

	public ModalDialog(JComponent component, String title) {
		// The owner is the window containing the component. APPLICATION_MODAL blocks the other
		// application windows and makes setVisible(true) wait until the dialog is hidden.
		super(component != null ? SwingUtilities.getWindowAncestor(component) : null, title,
				Dialog.ModalityType.APPLICATION_MODAL);

		getContentPane().setLayout(new BorderLayout());
		setIconImages(GVResources.getFavIconImages());

		// Closing from the title bar counts as Cancel.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				actionCommand = COMMAND_CANCEL;
			}
		});

		registerKeyboardActions();

		contentButtonPanel = new JPanel(new BorderLayout());
		getContentPane().add(contentButtonPanel, BorderLayout.CENTER);

		helpPanel = new HelpPanel();
		getContentPane().add(helpPanel, BorderLayout.EAST);
		helpPanel.setVisible(false);

		// createButtonPanel assigns okButton, cancelButton and helpButton, and initButtonListeners
		// uses all three afterwards, so an override must still create every one of them.
		JPanel buttonPanel = createButtonPanel();
		JPanel minimumSizePanel = new JPanel(new BorderLayout());
		minimumSizePanel.add(buttonPanel, BorderLayout.CENTER);

		// The wrapper's minimum and preferred sizes are pinned to the button strip's minimum so
		// BorderLayout never squeezes the strip below that size.
		minimumSizePanel.setMinimumSize(buttonPanel.getMinimumSize());
		minimumSizePanel.setPreferredSize(minimumSizePanel.getMinimumSize());

		contentButtonPanel.add(minimumSizePanel, BorderLayout.SOUTH);

		initButtonListeners();
	}

	protected void initButtonListeners() {
		// Hook the OK, Cancel and Help buttons up
		okButton.addActionListener(new DialogActionListener());
		// OK and Cancel share one listener class, which tells them apart by the event's action
		// command.
		cancelButton.addActionListener(new DialogActionListener());
		helpButton.addActionListener(new HelpActionListener());
	}

	public String getActionCommand() {
		return actionCommand;
	}

	protected JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		// OverlayLayout stacks the Help panel and the OK/Cancel panel in the same area, so
		// OK/Cancel stay centred across the full width while Help sits at the right.
		buttonPanel.setLayout(new OverlayLayout(buttonPanel));

		JPanel okCancelButtonPanel = new JPanel();
		okCancelButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		okButton = new JButton("OK");
		okButton.setActionCommand(COMMAND_OK);
		okCancelButtonPanel.add(okButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand(COMMAND_CANCEL);
		okCancelButtonPanel.add(cancelButton);

		JPanel helpButtonPanel = new JPanel();
		helpButtonPanel.setOpaque(false);
		helpButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		helpButton = new JToggleButton("HELP");
		// Stays disabled until setHelpText receives non-null text.
		helpButton.setEnabled(false);
		helpButtonPanel.add(helpButton);

		// Added first so it lies on top; it is non-opaque, so the OK/Cancel panel beneath stays
		// visible.
		buttonPanel.add(helpButtonPanel);
		buttonPanel.add(okCancelButtonPanel);

		// Reserving the help width on both sides keeps the centred group clear of the Help button;
		// for example OK/Cancel 160 wide and Help 70 wide give a minimum of 300.
		buttonPanel.setMinimumSize(new Dimension(
				okCancelButtonPanel.getMinimumSize().width + 2 * helpButtonPanel.getMinimumSize().width,
				okCancelButtonPanel.getMinimumSize().height));

		return buttonPanel;
	}

	protected void addContentPanel(JPanel contentPanel) {
		contentButtonPanel.add(contentPanel, BorderLayout.CENTER);
	}

	@Override
	public void setVisible(boolean b) {
		// Packs before showing and, when there is an owner, centres over it; with no owner the
		// caller's location is kept.
		setMinimumSize(getMinimumSize());
		pack();
		if (getOwner() != null && b)
			setLocation(DialogUtils.getCenteredLocationRelativeTo(getOwner(), this));

		super.setVisible(b);
	}

	public void setHelpText(String helpText) {
		// Null text disables the toggle, which also makes F1 do nothing.
		helpButton.setEnabled(helpText != null);
		helpPanel.setText(helpText);
	}

	/**
	 * With the default empty list, OK always closes; subclasses override this to report problems.
	 */
	protected List<String> validateInput() {
		return Collections.emptyList();
	}

	protected void showValidationMessages(List<String> messages) {
		StringBuilder sb = new StringBuilder(INVALID_INPUT_HEADER);
		sb.append("<ul>");
		// Messages go into the HTML list unchanged, so they may carry their own markup.
		for(String message : messages)
			sb.append("<li>" + message + "</li>");
		sb.append("</ul>");
		// Wrap to a fixed width
		String errorMessage = StringUtils.getFixedWidthLineWrappingHTML(sb.toString(), 320);
		JOptionPane.showMessageDialog(this, new JLabel(errorMessage), "Invalid input", JOptionPane.ERROR_MESSAGE);
	}

	protected void showHelpPage(boolean isVisible) {
		helpPanel.setVisible(isVisible);
		// Width changes by the help panel's preferred width; for example 400 becomes 650 with a
		// 250-wide panel and returns to 400 when it is hidden. This assumes calls alternate
		// between showing and hiding.
		Dimension size = getSize();
		if (isVisible) {
			helpButton.setBackground(Color.WHITE);
			size.width += helpPanel.getPreferredSize().width;
		} else {
			helpButton.setBackground(null);
			size.width -= helpPanel.getPreferredSize().width;
		}
		setSize(size);
	}

	private void registerKeyboardActions() {

		ActionListener escListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				actionCommand = COMMAND_CANCEL;
				setVisible(false);
			}
		};

		ActionListener f1Listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// F1 is ignored while help is disabled; otherwise it flips the toggle and then
				// applies the new state, as a click would.
				if (helpButton.isEnabled()) {
					helpButton.setSelected(!helpButton.isSelected());
					showHelpPage(helpButton.isSelected());
				}
			}
		};

		// WHEN_IN_FOCUSED_WINDOW makes Escape and F1 work wherever the focus is inside the dialog.
		getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(f1Listener, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	protected final class DialogActionListener implements ActionListener {

		public DialogActionListener() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Remember which button was pressed
			actionCommand = e.getActionCommand();

			// If this is the Ok button, validate input.
			if (actionCommand.equals(COMMAND_OK)) {
				List<String> messages = validateInput();
				// The command stays OK while validation messages are shown; closing the window
				// afterwards resets it to Cancel.
				if (messages.isEmpty())
					setVisible(false);
				// If validation failed, show validation messages.
				else
					showValidationMessages(messages);
			} else {
				setVisible(false);
			}
		}
	}

	protected final class HelpActionListener implements ActionListener {

		public HelpActionListener() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The click has already flipped the toggle, so its selected state is the state to
			// show.
			boolean isVisible = helpButton.isSelected();
			showHelpPage(isVisible);
		}
	}
}
