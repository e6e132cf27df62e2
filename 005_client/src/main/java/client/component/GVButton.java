/*
 * A JButton that draws nothing when printed, so buttons are left out of printed output. Its Nimbus
 * content margins can be changed for one instance.
 */
package client.component;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIDefaults;

public class GVButton extends JButton {
	private static final long serialVersionUID = 1L;

	public GVButton(String text) {
		this(text, null);
	}

	public GVButton(Icon icon) {
		this(null, icon);
	}

	public GVButton(String text, Icon icon) {
		super(text, icon);
	}

	public GVButton(Action action) {
		super(action);
	}

	@Override
	public void print(Graphics g) {
	}
	
	// Overrides the Nimbus content margins for this button only
	public void setContentMargins(Insets insets){
        // A UIDefaults set under the Nimbus.Overrides client property replaces only the listed
        // key; revalidate lets the new margins change the button's size.
        UIDefaults defaults = new UIDefaults();
        defaults.put("Button.contentMargins", insets);
        putClientProperty("Nimbus.Overrides", defaults);
        revalidate();
        repaint();
	}
}
