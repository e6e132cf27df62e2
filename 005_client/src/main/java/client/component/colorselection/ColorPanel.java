package client.component.colorselection;

import client.component.GVPanel;
import client.component.ListenerManager;
import client.component.dnd.ColorTransferable;
import client.constant.ColorConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

/**
 * Clicking a color in the panel notifies the {@link ActionListener}s added with
 * {@link #addActionListener(ActionListener)}.
 * <p>
 * The {@link ActionEvent} action command is "selectedColor"; the clicked color
 * is available via {@link #getSelectedColor()}.
 */
public class ColorPanel extends GVPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Swatch size without the outer border inset.
     */
    public static final Dimension BOX_DIMENSION = new Dimension(16, 10);
    public static final int HORIZONTAL_BOX_GAP = 3;

    private static final int OUTSIDE_BORDER_INSET = 2;
    private static final int INSIDE_BORDER_INSET = 1;

    /**
     * The selection border is 2 px outside plus 1 px inside, the same 3 px total as the default
     * border. Swapping the two borders therefore never changes a field's size.
     */
    private static final Border OUTSIDE_SELECTION_BORDER = new MatteBorder(
            OUTSIDE_BORDER_INSET,
            OUTSIDE_BORDER_INSET,
            OUTSIDE_BORDER_INSET,
            OUTSIDE_BORDER_INSET,
            ColorConstants.SELECTION_COLOR);

    private static final Border INSIDE_SELECTION_BORDER = new LineBorder(Color.WHITE, INSIDE_BORDER_INSET);
    private static final Border SELECTION_BORDER = new CompoundBorder(OUTSIDE_SELECTION_BORDER, INSIDE_SELECTION_BORDER);

    /** The available colors for selection. */
    private final Color[] colorPalette;

    /** Map colors to their corresponding {@link ColorField}. */
    private final Map<Color, ColorField> colorFieldByColor;
    private Color selectedColor;

    /** The default border for color fields. */
    private final Border defaultBorder;

    protected ListenerManager<ActionListener, ActionEvent> actionListenerManager;

    /**
     * Creates a new color panel, using {@link ColorConstants#COLORS} as its
     * set of available colors, no panel background color, and hiding the
     * selection border.
     */
    public ColorPanel() {
        this(null, false);
    }

    /**
     * Creates a new color panel, using {@link ColorConstants#COLORS} as its
     * set of available colors and with the padding color of the color panel.
     *
     * @param panelBackgroundColor
     *            defines the background color of this panel for correct
     *            painting.
     * @param showSelectionBorder
     *            if <code>true</code>, a surrounding selection border will be
     *            shown around a selected color field.
     */
    public ColorPanel(final Color panelBackgroundColor, final boolean showSelectionBorder) {
        this(ColorConstants.COLORS, panelBackgroundColor, showSelectionBorder);
    }

    /**
     * Creates a new color panel.
     *
     * @param colorPalette
     *            the colors available to select from.
     * @param panelBackgroundColor
     *            defines the background color of this panel for correct
     *            painting
     * @param showSelectionBorder
     *            if <code>true</code>, a surrounding selection border will be
     *            shown around a selected color field.
     */
    public ColorPanel(final Color[] colorPalette, final Color panelBackgroundColor, final boolean showSelectionBorder) {

        // The palette is copied so later changes to the caller's array do not affect the panel.
        // getColors returns this internal copy itself.
        this.colorPalette = colorPalette.clone();
        this.showSelectionBorder = showSelectionBorder;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // The background must be set before createDefaultBorder, which reads it for the outer
        // ring.
        setBackground(panelBackgroundColor);
        defaultBorder = createDefaultBorder();

        // The map must exist before createColorFields fills it.
        colorFieldByColor = new HashMap<>();

        actionListenerManager = new ListenerManager<>(this, true, ActionListener::actionPerformed);

        createColorFields(colorPalette);
    }

    /**
     * Returns whether the specified color is available. A color may be
     * unavailable if it is already used elsewhere, e.g. to highlight genes of a
     * current genel selection.
     */
    public boolean isAvailable(final Color color) {
        // Throws IllegalArgumentException for a color not in the palette.
        final ColorField colorField = getColorField(color);
        return colorField.isAvailable();
    }

    /**
     * Sets whether the specified color is available.
     */
    public void setAvailable(final Color color, boolean isAvailable) {
        final ColorField colorField = getColorField(color);
        colorField.setAvailable(isAvailable);
    }

    /**
     * Clears the availability of all colors.
     */
    public void clearAvailibility() {
        // Marks every field available, including ones set unavailable by callers.
        for (ColorField colorField : colorFieldByColor.values()) {
            colorField.setAvailable(true);
        }
    }

    /**
     * Returns the colors available to select from.
     */
    public Color[] getColors() {
        return colorPalette;
    }

    /**
     * Returns the selected color.
     */
    public Color getSelectedColor() {
        return selectedColor;
    }

    /**
     * Sets the selected color.
     *
     * @param selectedColor
     *            must be a color available in this panel for correct display.
     */
    public void setSelectedColor(final Color selectedColor) {

        // Null is ignored and the previous selection stays. An unknown color throws before
        // selectedColor changes.
        if (selectedColor != null) {
            final ColorField colorField = getColorField(selectedColor);
            setSelectionBorder(colorField);
            this.selectedColor = selectedColor;
        }
    }

    public void addActionListener(ActionListener listener) {
        actionListenerManager.addListener(listener);
    }

    /**
     * Lookup uses Color.equals, so equal RGBA values match. With duplicate palette colors the
     * later field replaces the earlier one in the map, and the earlier field is then unreachable
     * here.
     */
    protected ColorField getColorField(Color color) {

        final ColorField colorField = colorFieldByColor.get(color);
        if (colorField != null)
            return colorField;

        throw new IllegalArgumentException("Selected color is not defined in panel: " + color);
    }

    private Border createDefaultBorder() {

        final Color backgroundColor = getBackground();
        // With no panel background, the outer ring falls back to COLOR_PANEL_BACKGROUND so
        // unselected fields still blend with the panel.
        final Border outsideBorder = backgroundColor != null
                ? new LineBorder(backgroundColor, OUTSIDE_BORDER_INSET)
                : new LineBorder(ColorConstants.COLOR_PANEL_BACKGROUND, OUTSIDE_BORDER_INSET);

        final Border insideBorder = new LineBorder(Color.BLACK, INSIDE_BORDER_INSET);

        return new CompoundBorder(outsideBorder, insideBorder);
    }

    private void createColorFields(final Color[] colorPalette) {

        ColorExportHandler colorExportHandler = new ColorExportHandler();
        ColorDragSelectionListener dragSelectionListener = new ColorDragSelectionListener();

        // Glue at both ends centers the row of fields.
        add(Box.createHorizontalGlue());

        // Adds the outer inset on each side. For example, 16x10 becomes 20x14.
        Dimension colorFieldDimension = new Dimension(BOX_DIMENSION.width + 2 * OUTSIDE_BORDER_INSET, BOX_DIMENSION.height + 2 * OUTSIDE_BORDER_INSET);

        for (int i = 0; i < colorPalette.length; i++) {

            ColorField colorField = new ColorField(colorFieldDimension);

            final Color color = colorPalette[i];
            colorField.setForeground(color);
            colorField.setBackground(color);
            colorField.setBorder(defaultBorder);
            // One transfer handler and one mouse listener are shared by all fields.
            colorField.setTransferHandler(colorExportHandler);
            colorField.addMouseListener(dragSelectionListener);

            colorFieldByColor.put(color, colorField);

            // Struts go only between fields, never before the first.
            if (i != 0)
                add(Box.createHorizontalStrut(HORIZONTAL_BOX_GAP));

            add(colorField);
        }

        add(Box.createHorizontalGlue());
    }

    private class ColorExportHandler extends TransferHandler {

        private static final long serialVersionUID = 1L;

        @Override
        public int getSourceActions(JComponent c) {
            return TransferHandler.COPY;
        }

        @Override
        public Transferable createTransferable(JComponent c) {
            // Exports the field's background, which is its palette color.
            return new ColorTransferable(c.getBackground());
        }
    }

    /**
     * Sets the selection variables (i.e. selected color) depending on which
     * component was clicked.
     */
    private class ColorDragSelectionListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {

            // Every press starts a drag export and also selects the color, so a plain click
            // selects and a press-and-drag also copies.
            JComponent component = (JComponent) e.getSource();
            TransferHandler transferHandler = component.getTransferHandler();
            transferHandler.exportAsDrag(component, e, TransferHandler.COPY);

            // The cast holds because this listener is only attached to ColorFields.
            ColorField colorField = (ColorField) e.getSource();
            selectedColor = colorField.getBackground();
            setSelectionBorder(colorField);

            // Fired after selectedColor is updated, so listeners can read it via
            // getSelectedColor(). The event source is this listener object, not the panel.
            actionListenerManager.fireEvent(listener -> new ActionEvent(this,
                    e.getID(), "selectedColor"));
        }
    }

    private final boolean showSelectionBorder;

    /**
     * Does nothing unless showSelectionBorder is set. All fields are reset first so only one field
     * ever shows the selection border.
     */
    private void setSelectionBorder(ColorField selectedColorField) {

        if (showSelectionBorder) {
            // clear border of other color fields
            for (ColorField colorField : colorFieldByColor.values()) {
                colorField.setBorder(defaultBorder);
            }

            selectedColorField.setBorder(SELECTION_BORDER);
        }
    }

}
