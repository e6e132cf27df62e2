package client.component;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A button, which is hidden under a label until the user rolls over the component which then uncovers the button for
 * usage by the user.
 */
public class GVRolloverButton extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * CardLayout shows one card at a time and sizes the panel to the larger card, so label and
     * button take the same space and swapping them doesn't shift the layout.
     */
    private final CardLayout layout = new CardLayout(0, 0);

    private final GVLabel label;

    private final GVButton button;

    /**
     * @param text the text of the button and label
     */
    public GVRolloverButton(String text) {
        setLayout(layout);

        //add the label
        label = new GVLabel(text);
        // The disabled label draws the text greyed out, standing in for the hidden button.
        label.setEnabled(false);
        label.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 7)); // same margins as button
        label.setHorizontalAlignment(SwingConstants.CENTER);

        //init the real button (always the same)
        button = new GVButton(text);
        button.setContentMargins(new Insets(2, 7, 2, 7)); // same margins as label (+1px border)

        //add the cards
        add(label, "label");
        // The card names "label" and "button" must match those used in setShowButton.
        add(button, "button");

        //start with the label
        layout.show(this, "label");

        //add the mouse listener on both, because when the label is hidden the button needs to notify otherwise.
        final MouseAdapter mouseListener = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setShowButton(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setShowButton(false);
            }
        };
        // Only the visible card receives mouse events. Entering the label shows the button, and
        // leaving the button brings the label back.
        label.addMouseListener(mouseListener);
        button.addMouseListener(mouseListener);
    }

    /**
     * @param showButton true => display the button<br>
     * false => only display the label
     */
    private void setShowButton(boolean showButton) {
        layout.show(this, showButton ? "button" : "label");
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (label != null) {
            // when initializing with setBackground, the label is null
            label.setBackground(bg);
        }
    }

    /**
     * Registers the specified listener to receive action events from this
     * component. If l is null, no exception is thrown
     * and no action is performed.
     *
     * @param l the specified action listener
     */
    public void addActionListener(ActionListener l) {
        // Listeners go to the button only. The label never fires actions, so a click counts only
        // once the button is showing.
        button.addActionListener(l);
    }

    /**
     * Does nothing; this component is not printed.
     */
    @Override
    public void print(Graphics g) {
    }
}
