/*
 * Fixed pixel sizes for frames, panes, plots, table cells and spacing, plus the look-and-feel
 * name; all are compile-time constants inlined into the classes that read them.
 */
package client.constant;

public class GUIConstants {

    // ### MAIN FRAME AND PANE SIZES
    public static final int FRAME_WIDTH = 1600;
    public static final int FRAME_HEIGHT = 1200;

    public static final int LEFT_PANE_WIDTH = 150;
    public static final int RIGHT_PANE_WIDTH = 150;
    
    /**
     * Holds a plain name rather than a fully qualified class name.
     */
    public static final String LOOK_AND_FEEL = "Nimbus";

    // #### SELECTOR GUI SIZES ######
    public static final int SELECTOR_WIDTH = 480;

    public static final int PLOT_SIZE = 600;
    public static final int SCATTERPLOT_WIDTH = 400;
    public static final int GUTTERPLOT_WIDTH = 400;

    public static final int LABEL_COLUMN_WIDTH = 135;
    public static final int LABEL_COLUMN_WIDTH_SMALL = 121;
    /**
     * Same value as COLUMN_WIDTH; they are separate constants, so changing one leaves the other.
     */
    public static final int ROW_HEIGHT = 16;
    public static final int COLUMN_WIDTH = 16;

    public static final int CIRCLE_SIZE = 12;
    public static final int STAR_SIZE = 6;
    public static final int SCATTERPLOT_DOT_SIZE = 6;

    public static final int DX_TITLE_LABEL_WIDTH = 800;

    public static final int ERROR_MESSAGE_DIALOG_WIDTH = 320;

    public static final int SCROLL_PANE_UNIT_INCREMENT = 14;

    // size of the spacer (rigid area) between checkboxes etc.
    public static final int SPACER_STRUT_WIDTH = 2;

}
