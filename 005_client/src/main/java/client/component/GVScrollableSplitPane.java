package client.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A Component consisting of a SplitPane where each side of the split pane is backed by a JScrollPane
 **/
public class GVScrollableSplitPane extends GVPanel {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * Vertical gap between header and main component
     */
    public static final int COLOR_PANEL_GAP = 5;

    /**
     * the inner left right split pane component
     */
    private final JSplitPane splitPane;

    /**
     * Standard constructor;
     */
    public GVScrollableSplitPane() {
        // White background via GVPanel. BorderLayout lets the split pane fill the whole panel.
        super(Color.WHITE);
        setLayout(new BorderLayout());

        splitPane = new JSplitPane();
        // Zero insets remove the split pane's default border.
        splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // paint the divider with the text pane background painter
        UIDefaults defaults = new UIDefaults();
        // Reuses the text pane's background painter for the divider. The Nimbus.Overrides client
        // property only has an effect under the Nimbus look and feel. If the key is absent, null
        // is stored as the painter.
        final Object emptyBackgroundPainter = UIManager.get("TextPane[Enabled].backgroundPainter");
        defaults.put("SplitPane:SplitPaneDivider[Enabled].backgroundPainter", emptyBackgroundPainter);
        defaults.put("SplitPane:SplitPaneDivider[Focused].backgroundPainter", emptyBackgroundPainter);
        splitPane.putClientProperty("Nimbus.Overrides", defaults);

        add(splitPane);
        // Marked not printable via GVPanel's printable flag.
        setPrintable(false);
    }

    /**
     * Replace the whole content (including the split pane) by a single header and main component
     * @param header the header component (title, search fields, ...)
     * @param component the main component (table, ...)
     */
    public void setComponents(Component header, Component component) {
        // This drops the split pane as well. Afterwards setLeftComponents and setRightComponents
        // still change the split pane, but it is no longer part of this panel.
        removeAll();
        JScrollPane componentScrollPane = wrapInScrollPane(component);
        // Width 490 sets the preferred width. The height of 0 is left to the BorderLayout, which
        // stretches the center component.
        componentScrollPane.setPreferredSize(new Dimension(490, 0));
        add(wrapInPanel(header, componentScrollPane));
    }

    /**
     * Set the left components (header and main component)
     * @param header the header component (title, search fields, ...)
     * @param component the main component (table, ...)
     */
    public void setLeftComponents(Component header, Component component) {
        JScrollPane componentScrollPane = wrapInScrollPane(component);
        splitPane.setLeftComponent(wrapInPanel(header, componentScrollPane));
    }

    /**
     * Set the right components (header and main component)
     * @param header the header component (title, search fields, ...)
     * @param component the main component (table, ...)
     */
    public void setRightComponents(Component header, Component component) {
        JScrollPane componentScrollPane = wrapInScrollPane(component);
        splitPane.setRightComponent(wrapInPanel(header, componentScrollPane));
    }

    private JScrollPane wrapInScrollPane(Component component) {
        // Every call creates a new scroll pane, framed by a 1 pixel gray line.
        final JScrollPane listPane = new JScrollPane(component);
        listPane.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        return listPane;
    }

    private GVPanel wrapInPanel(Component header, Component component) {
        // COLOR_PANEL_GAP puts 5 pixels between the header (north) and the main component
        // (center).
        GVPanel panel = new GVPanel(new BorderLayout(0, COLOR_PANEL_GAP), Color.WHITE);
        panel.add(header, BorderLayout.NORTH);
        panel.add(component);
        return panel;
    }
}
