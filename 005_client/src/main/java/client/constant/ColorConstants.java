/*
 * Shared color table for the client: single named colors, plus arrays that group them into ordered
 * palettes. Most entries are plain RGB values. PALETTE_XXL is built in a static block by parsing
 * hex strings. COLORS and LIGHT_COLORS list base and light shades in the same order, so one index
 * selects both.
 */
package client.constant;

import java.awt.Color;

public class ColorConstants {
    	
    /**
     * The COLOR1 colors feed PALETTE1; pink, coral, beige, mint, lavender, black and white are
     * defined here but left out of that palette.
     */
    public static final Color COLOR1_MAROON = new Color(128,0,0);
    public static final Color COLOR1_RED = new Color(230,25,75);
    public static final Color COLOR1_PINK = new Color(250,190,190);
    public static final Color COLOR1_BROWN = new Color(154,99,36);
    public static final Color COLOR1_ORANGE = new Color(245,130,49);
    public static final Color COLOR1_CORAL = new Color(255,216,177);
    public static final Color COLOR1_OLIVE = new Color(128,128,0);
    public static final Color COLOR1_YELLOW = new Color(255,225,25);
    public static final Color COLOR1_BEIGE = new Color(255,250,200);
    public static final Color COLOR1_LIME = new Color(188,246,12);
    public static final Color COLOR1_GREEN = new Color(60,180,75);
    public static final Color COLOR1_MINT = new Color(170,255,195);
    public static final Color COLOR1_TEAL = new Color(0,128,128);
    public static final Color COLOR1_CYAN = new Color(70,240,240);
    public static final Color COLOR1_NAVY = new Color(0,0,117);
    public static final Color COLOR1_BLUE = new Color(67,99,216);
    public static final Color COLOR1_PURPLE = new Color(145,30,180);
    public static final Color COLOR1_LAVENDER = new Color(230,190,255);
    public static final Color COLOR1_MAGENTA = new Color(240,50,230);
    public static final Color COLOR1_BLACK = new Color(0,0,0);
    public static final Color COLOR1_GREY = new Color(128,128,128);
    public static final Color COLOR1_WHITE = new Color(255,255,255);

    /**
     * Fifteen entries in a fixed order; inserting or reordering one shifts the color at every
     * later position.
     */
    public static final Color[] PALETTE1 =
    {
        COLOR1_RED,
        COLOR1_MAROON,
        COLOR1_ORANGE,
        COLOR1_BROWN,
        COLOR1_YELLOW,
        COLOR1_OLIVE,
        COLOR1_LIME,
        COLOR1_GREEN,
        COLOR1_CYAN,
        COLOR1_TEAL,
        COLOR1_BLUE,
        COLOR1_NAVY,
        COLOR1_PURPLE,
        COLOR1_MAGENTA,
        COLOR1_GREY
    };

    
    
    
    
    
    
    
    /**
     * Thirty hex strings that the static block below parses. This array must stay declared above
     * PALETTE_XXL and that block, because static initializers run in text order and the loop would
     * otherwise read a null array.
     */
    private static final String[] PALETTE_XXL_HEX = {
        "#FE0D00",
        "#0DFF0D",
        "#FF00FF",
        "#FFDA00",
        "#0082FD",
        "#FE73A5",
        "#00FEDD",
        "#E5AAFE",
        "#569200",
        "#FE8400",
        "#FFCEB7",
        "#40AED6",
        "#A300FB",
        "#7D3500",
        "#811669",
        "#3D3D95",
        "#FF007C",
        "#C5E9E2",
        "#FE00BF",
        "#BCF500",
        "#A6160D",
        "#A000B4",
        "#927D00",
        "#65FC98",
        "#008363",
        "#D9E9A6",
        "#E69AC0",
        "#FB78DF",
        "#FDB260",
        "#474749"
    };
        
    /**
     * Sized from the hex array, so adding a string adds a color with no other change.
     */
    public static final Color[] PALETTE_XXL = new Color[ColorConstants.PALETTE_XXL_HEX.length];
    static {
        for (int i = 0; i < ColorConstants.PALETTE_XXL_HEX.length; i++) {
            // Color.decode reads each string as a number with a leading hash. A malformed entry
            // throws NumberFormatException, which fails class initialization and makes every
            // constant in this class unusable.
            ColorConstants.PALETTE_XXL[i] = Color.decode(ColorConstants.PALETTE_XXL_HEX[i]);
        }
    }
    
    
    
    
    /**
     * Base colors collected into COLORS; COLOR_GREEN_DARK is defined with them but not placed in
     * the array.
     */
    public static final Color COLOR_RED = new Color(255,46,15);
    public static final Color COLOR_OCEANBLUE = new Color(0,0,255);
    public static final Color COLOR_OLIVEGREEN = new Color(113,255,0);
    public static final Color COLOR_ORANGE = new Color(242,146,16);
    public static final Color COLOR_VIOLET = new Color(156,32,112);
    public static final Color COLOR_YELLOW = new Color(253,234,0);
    public static final Color COLOR_BROWN = new Color(173,92,0);
    public static final Color COLOR_GREEN = new Color(0,155,68);
    public static final Color COLOR_SKYBLUE = new Color(0,135,205);
    public static final Color COLOR_GRAY = new Color(155,154,158);
    public static final Color COLOR_GREEN_DARK = new Color(122,201,134);

    // light versions of the colors above
    public static final Color COLOR_RED_LIGHT = new Color(243,155,147);
    public static final Color COLOR_OCEANBLUE_LIGHT = new Color(149,169,207);
    public static final Color COLOR_OLIVEGREEN_LIGHT = new Color(195,221,149);
    public static final Color COLOR_ORANGE_LIGHT = new Color(247,200,139);
    public static final Color COLOR_VIOLET_LIGHT = new Color(204,148,184);
    public static final Color COLOR_YELLOW_LIGHT = new Color(252,244,141);
    public static final Color COLOR_BROWN_LIGHT = new Color(213,174,148);
    public static final Color COLOR_GREEN_LIGHT = new Color(137,205,161);
    public static final Color COLOR_SKYBLUE_LIGHT = new Color(139,194,227);
    public static final Color COLOR_GRAY_LIGHT = new Color(204,203,205);
    /**
     * Has no base counterpart above and is not in LIGHT_COLORS.
     */
    public static final Color COLOR_BLUE_LIGHT = new Color(40,120,204);

    public static final Color COLOR_GRAY_VERY_LIGHT = new Color(237,236,241);
    public static final Color COLOR_SHADOWLIGHT = new Color(235,235,235);
    
    // STYLSHEET COLORS
    public static final Color SELECTION_BACKGROUND = new Color(229,238,245);
    public static final Color SELECTION_COLOR = new Color(57,105,138);
    /**
     * Same RGB as COLOR1_WHITE but a different object, so compare with equals rather than ==.
     */
    public static final Color SELECTION_FOREGROUND_COLOR = Color.WHITE;
    /**
     * Same RGB value as COLOR_TOOLTIP_BORDER; they are separate constants, so changing one does
     * not change the other.
     */
    public static final Color COLOR_BORDER = new Color(146,151,161);

    
    /**
     * Five menu colors whose name prefixes match the five highlight colors below, one pair per
     * section.
     */
    public static final Color COLOR_OVERVIEW_MENU = new Color(241,241,244);
    public static final Color COLOR_SINGLE_EXPERIMENT_MENU = new Color(226,233,244);
    public static final Color COLOR_CONDITION_SEARCH_MENU = new Color(242,227,232);
    public static final Color COLOR_GENE_SEARCH_MENU = new Color(225,245,228);
    public static final Color COLOR_SIMILARITY_SEARCH_MENU = new Color(249,238,220);
    
    public static final Color COLOR_OVERVIEW_HIGHLIGHT = new Color(128,137,146);
    public static final Color COLOR_SINGLE_EXPERIMENT_HIGHLIGHT = new Color(176,195,224);
    public static final Color COLOR_CONDITION_SEARCH_HIGHLIGHT = new Color(212,165,179);
    public static final Color COLOR_GENE_SEARCH_HIGHLIGHT = new Color(136,214,148);
    public static final Color COLOR_SIMILARITY_SEARCH_HIGHLIGHT = new Color(237,198,141);
    
    public static final Color COLOR_START_ANALYSIS = new Color(130,160,208);

    /**
     * Ten base colors in the same order as LIGHT_COLORS, so LIGHT_COLORS[i] is the light version
     * of COLORS[i]; keep both arrays in step when adding an entry.
     */
    public static Color[] COLORS = {
        ColorConstants.COLOR_RED,
        ColorConstants.COLOR_OCEANBLUE,
        ColorConstants.COLOR_OLIVEGREEN,
        ColorConstants.COLOR_ORANGE,
        ColorConstants.COLOR_VIOLET,
        ColorConstants.COLOR_YELLOW,
        ColorConstants.COLOR_BROWN,
        ColorConstants.COLOR_GREEN,
        ColorConstants.COLOR_SKYBLUE,
        ColorConstants.COLOR_GRAY
    };

    /**
     * Ten light shades, index-aligned with COLORS.
     */
    public static Color[] LIGHT_COLORS = {
        ColorConstants.COLOR_RED_LIGHT,
        ColorConstants.COLOR_OCEANBLUE_LIGHT,
        ColorConstants.COLOR_OLIVEGREEN_LIGHT,
        ColorConstants.COLOR_ORANGE_LIGHT,
        ColorConstants.COLOR_VIOLET_LIGHT,
        ColorConstants.COLOR_YELLOW_LIGHT,
        ColorConstants.COLOR_BROWN_LIGHT,
        ColorConstants.COLOR_GREEN_LIGHT,
        ColorConstants.COLOR_SKYBLUE_LIGHT,
        ColorConstants.COLOR_GRAY_LIGHT
    };

    /**
     * Same RGB as COLOR_OCEANBLUE, but kept as its own constant.
     */
    public static final Color HEATMAP_COLOR_BLUE = new Color(0,0,255);
    public static final Color HEATMAP_COLOR_RED = new Color(125,0,0);
    
    public static final Color COLOR_TOOLTIP_BACKGROUND_NORMAL = new Color(242, 242, 189);
    public static final Color COLOR_TOOLTIP_BACKGROUND_FROZEN = new Color(240, 240, 240);
    
    public static final Color COLOR_TOOLTIP_BORDER = new Color(146,151,161);

    /**
     * Alpha is 0, so under the default source-over compositing a fill with this color leaves the
     * pixels beneath unchanged.
     */
    public static final Color COLOR_TRANSPARENT = new Color(0, 0, 0, 0);
    
    public static final Color COLOR_PANEL_BACKGROUND = new Color(214,217,223);
    
    
    public static final Color COLOR_DROP_LINE = new Color(115,164,209);
}
