package client.component;

import client.base.GVResources;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label for hint texts, shown with a bullet icon and the text top-aligned.
 * Include br markups for multiple lines as needed.
 */
public class GVHintLabel extends JLabel {
    private static final long serialVersionUID = 1L;
    /**
     * Shared by all instances and loaded by the first constructor call.
     */
    private static Icon icon;

    public GVHintLabel() {
        // Null text gives a label with only the bullet icon.
        this(null);
    }

    public GVHintLabel(final String text) {
        super(text);

        if (icon == null)
            icon = GVResources.getImageIcon("/client/resource/icon/NEBION_bullet.png");
        setIcon(icon);
        setVerticalTextPosition(TOP);
    }
}
