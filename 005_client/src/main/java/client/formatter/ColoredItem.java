/*
 * Supplies the color that `ColoredItemFormatter` paints in an item's circle icon; null is allowed
 * and replaced by a neutral color.
 */
package client.formatter;

import java.awt.Color;

public interface ColoredItem
{
	public Color getColor();
}
