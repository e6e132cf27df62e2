/*
 * Fixes the titles, descriptions and colors of the overview menu, which splits tools into
 * single-experiment and compendium-wide groups.
 */
package client.constant;

import java.awt.Color;

public class OverviewConstants {

    public final static String MENU_SINGLE_EXP_TITLE = "SINGLE EXPERIMENT ANALYSIS";
    public final static String MENU_MULTI_EXP_TITLE = "COMPENDIUM-WIDE ANALYSIS";
    public final static String MENU_SINGLE_EXP_DESCRIPTION = "Tools for analyzing a single experiment.";
    public final static String MENU_MULTI_EXP_DESCRIPTION = "Tools for analyzing over multiple experiments.";
    public final static Color MENU_BG_COLOR = Color.WHITE;
    /**
     * The one custom color, RGB 241, 241, 244, is a light grey with a faint blue tint; Color is
     * immutable, so one shared static instance is fine.
     */
    public final static Color PANEL_BG_COLOR = new Color(241, 241, 244);
    public final static Color MENU_LABEL_COLOR = Color.BLACK;
    public final static Color TOOLSET_LABEL_COLOR = Color.BLACK;
    public final static Color TOOL_LABEL_COLOR = Color.BLACK;
    public final static Color OVERVIEW_TEXT_COLOR = Color.BLACK;
}
