package client.component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A JLabel with a hardcoded title border look. Like a Label, but use the title border font and use a bit of space around this.
 */
public class GVTitle extends JLabel {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param text as the text
     */
    public GVTitle(String text) {
        super(text);
        // Uses the look and feel's titled border font. The border adds 2 pixels above and to the
        // left, none below or to the right.
        setFont(UIManager.getFont("TitledBorder.font"));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
    }
}
