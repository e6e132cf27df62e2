/*
 * Contract that a row-based component meets so that ZebraLookProvider can paint alternating row
 * stripes behind it.
 */
package client.component.zebralook;

import java.awt.Color;
import java.awt.Rectangle;

public interface ZebraLook {

    public void setAlternateRowColor(Color alternateRowColor);

    public int getRowCount();

    public int getRowHeight();

    public Rectangle getRowBounds(int row);

}
