package client.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field showing a grey default text while it is empty and unfocused; the default text is not part of the
 * field's text. Remembers whether the user edited the text since it was last set.
 */
public class TextFieldHideDefaultOnFocus extends JTextField {

	private static final long serialVersionUID = 1L;

	private final String defaultText;
	private boolean modified;
	private boolean settingText;

	public TextFieldHideDefaultOnFocus(String defaultText) {
		this.defaultText = defaultText;
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				edited();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				edited();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				edited();
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				repaint();
			}

			@Override
			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	@Override
	public void setText(String text) {
		settingText = true;
		super.setText(text);
		settingText = false;
		modified = false;
	}

	/** Empties the field, so that the default text shows. */
	public void setTextToDefault() {
		setText("");
	}

	/** Returns true if the user changed the text since it was last set. */
	public boolean isModified() {
		return modified;
	}

	private void edited() {
		if (!settingText) {
			modified = true;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getDocument().getLength() == 0 && !isFocusOwner()) {
			Insets insets = getInsets();
			Color color = UIManager.getColor("textInactiveText");
			g.setColor(color != null ? color : Color.GRAY);
			g.setFont(getFont());
			g.drawString(defaultText, insets.left, insets.top + g.getFontMetrics().getAscent());
		}
	}
}
