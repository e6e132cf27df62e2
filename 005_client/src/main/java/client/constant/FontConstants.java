/*
 * Font table in two families: DIALOG sizes derived from a JLabel's default font and ARIAL sizes
 * derived from a fixed Arial font, each with a plain and a bold form. Every entry derives from its
 * family's base font, so changing the base changes the whole family.
 */
package client.constant;

import java.awt.Font;

import javax.swing.JLabel;

public class FontConstants {

    /**
     * Built while the class loads, so it takes the font of whatever look and feel is installed
     * when FontConstants is first used; deriveFont with both a style and a size forces plain 10
     * point.
     */
    public static final Font DIALOG10 = new JLabel("text").getFont().deriveFont(Font.PLAIN, 10);
    /**
     * deriveFont with an int changes only the style, while the float calls below change only the
     * size.
     */
    public static final Font DIALOG10_BOLD = FontConstants.DIALOG10.deriveFont(Font.BOLD);
    public static final Font DIALOG11 = FontConstants.DIALOG10.deriveFont(11f);
    public static final Font DIALOG11_BOLD = FontConstants.DIALOG11.deriveFont(Font.BOLD);
    public static final Font DIALOG12 = FontConstants.DIALOG10.deriveFont(12f);
    public static final Font DIALOG12_BOLD = FontConstants.DIALOG12.deriveFont(Font.BOLD);
    public static final Font DIALOG14 = FontConstants.DIALOG10.deriveFont(14f);
    public static final Font DIALOG14_BOLD = FontConstants.DIALOG14.deriveFont(Font.BOLD);
    public static final Font DIALOG16 = FontConstants.DIALOG10.deriveFont(16f);
    public static final Font DIALOG16_BOLD = FontConstants.DIALOG16.deriveFont(Font.BOLD);

    /**
     * If no Arial font is installed, Java renders it with the Dialog logical font.
     */
    public static final Font ARIAL9 = new Font("Arial", Font.PLAIN, 9);
    public static final Font ARIAL9_BOLD = FontConstants.ARIAL9.deriveFont(Font.BOLD);
    public static final Font ARIAL10 = FontConstants.ARIAL9.deriveFont(10f);
    public static final Font ARIAL10_BOLD = FontConstants.ARIAL10.deriveFont(Font.BOLD);
    public static final Font ARIAL11 = FontConstants.ARIAL9.deriveFont(11f);
    public static final Font ARIAL11_BOLD = FontConstants.ARIAL11.deriveFont(Font.BOLD);
    public static final Font ARIAL12 = FontConstants.ARIAL9.deriveFont(12f);
    public static final Font ARIAL12_BOLD = FontConstants.ARIAL12.deriveFont(Font.BOLD);
    public static final Font ARIAL14 = FontConstants.ARIAL9.deriveFont(14f);
    public static final Font ARIAL14_BOLD = FontConstants.ARIAL14.deriveFont(Font.BOLD);
    public static final Font ARIAL16 = FontConstants.ARIAL9.deriveFont(16f);
    public static final Font ARIAL16_BOLD = FontConstants.ARIAL16.deriveFont(Font.BOLD);

}
