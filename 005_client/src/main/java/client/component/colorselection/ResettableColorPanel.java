package client.component.colorselection;

import client.component.GVButton;
import client.constant.ColorConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * An extension of {@link ColorPanel}, by default without selection border,
 * adding "clear" and "reset" buttons.
 * <p>
 * Clicking, for example, "clear" notifies the {@link ActionListener}s added
 * with {@link #addActionListener(ActionListener)}. The {@link ActionEvent}
 * actual command is set as "clearColoring" or "resetColoring" respectively.
 *
 */
public class ResettableColorPanel extends ColorPanel {

    private static final long serialVersionUID = 1L;

    private final GVButton clearButton;
    private final GVButton resetButton;

    /**
     * <p>
     * Create a new panel with default colors, and no selection border.
     * </p>
     *
     * @see ColorPanel
     */
    public ResettableColorPanel() {
        this(ColorConstants.COLORS, null, false);
    }

    /**
     * <p>
     * Create a new panel initialized with the specified colors {@code colorPalette}.
     * </p>
     *
     * @param colorPalette
     *            the colors available to select from.
     * @param panelBackgroundColor
     *            defines the background color of this panel for correct painting
     * @param showSelectionBorder
     *            if <code>true</code>, a surrounding selection border will be
     *            shown around a selected color field.
     *
     * @see ColorPanel
     */
    public ResettableColorPanel(Color[] colorPalette, final Color panelBackgroundColor, final boolean showSelectionBorder) {

        // The super constructor builds the fields in a single row with glue. The same ColorField
        // instances are reused below, so availability, transfer handlers and mouse listeners carry
        // over after removeAll.
        super(colorPalette, panelBackgroundColor, showSelectionBorder);

        // remove all components, and create separate panels for colors and
        // buttons

        removeAll();
        // Vertical layout places the color row above the buttons.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(panelBackgroundColor);

        JPanel colorFieldsPanel = new JPanel();
        colorFieldsPanel.setBackground(panelBackgroundColor);
        colorFieldsPanel.setLayout(new BoxLayout(colorFieldsPanel, BoxLayout.X_AXIS));

        // Unlike ColorPanel, a strut is placed before every field and after the last, so gaps
        // appear at both ends. Fields follow palette order.
        for (Color color : getColors()) {
            colorFieldsPanel.add(Box.createHorizontalStrut(HORIZONTAL_BOX_GAP));
            colorFieldsPanel.add(getColorField(color));
        }
        colorFieldsPanel.add(Box.createHorizontalStrut(HORIZONTAL_BOX_GAP));

        this.clearButton = new GVButton("Clear selected");
        clearButton.setEnabled(true);
        clearButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Goes to the same listeners as color clicks. The commands "clearColoring" and
                // "resetColoring" distinguish these events from "selectedColor". The event source
                // is this anonymous listener, not the panel.
                actionListenerManager.fireEvent(listener -> new ActionEvent(this,
                        e.getID(), "clearColoring"));
            }
        });

        this.resetButton = new GVButton("Reset");
        resetButton.setEnabled(true);
        resetButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                actionListenerManager.fireEvent(listener -> new ActionEvent(this,
                        e.getID(), "resetColoring"));
            }
        });

        // The buttons only fire events. Clearing or resetting the coloring is left to the
        // registered listeners.
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setBackground(panelBackgroundColor);
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.add(clearButton);
        buttonsPanel.add(resetButton);

        add(colorFieldsPanel);
        add(buttonsPanel);
    }

    public GVButton getClearButton() {
        return clearButton;
    }

    public GVButton getResetButton() {
        return resetButton;
    }
}
