package client.component;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A special button which bigger insets to make a good looking toolbar.
 */
public class GVToolBarButton extends GVButton {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * The insets, for giving the buttons the right size for ToolBars.
     */
    private static final Insets BUTTON_MARGINS = new Insets(6, 6, 6, 6);

    /**
     * Creates a button with the specified text.
     *
     * @param text the string displayed on the button
     */
    public GVToolBarButton(String text) {
        super(text, null);
        // Set after super, so the 6 pixel margins on all sides replace GVButton's own. Every
        // constructor does this, and all instances share the one static Insets.
        setContentMargins(BUTTON_MARGINS);
    }

    /**
     * Creates a button with an icon and text.
     *
     * @param text the text of the button
     * @param icon the Icon image to display on the button
     */
    public GVToolBarButton(String text, Icon icon) {
        super(text, icon);
        setContentMargins(BUTTON_MARGINS);
    }

    /**
     * Creates a button where properties are taken from the Action supplied.
     *
     * @param action the Action used to specify the new button
     */
    public GVToolBarButton(Action action) {
        super(action);
        setContentMargins(BUTTON_MARGINS);
    }
}
