/*
 * A gene selection item that also carries a display color, where null means no color is assigned.
 * The colorizer fills and clears this field, and getColor serves the ColoredItem interface.
 */
package client.model.selection;

import client.formatter.ColoredItem;

import domain.mapping.Genel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Selection item corresponding to an {@link Genel} element.
 */
public class GenelItem extends SelectionItem<Genel> implements ColoredItem {

    private static final long serialVersionUID = 1L;

    // the color the item has been assigned. 
    private Color color;

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************
    public GenelItem(Genel genel, boolean active, Color color) {
        super(genel, active);
        this.color = color;
    }

    @Override
    public Color getColor() {
        return color;
    }

    /**
     * Accepts null, which marks the item as uncolored; the colorizer uses that to find items that
     * need a color and to take colors away from items past the palette length.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "GenelItem [element=" + element + ", active=" + isActive() + ", color=" + color + "]";
    }

    /**
     * Create {@link GenelItem} instances from a collection of {@link Genel} instances.
     */
    public static List<GenelItem> createGenelItems(Collection<Genel> elements, boolean active) {
        List<GenelItem> items = new ArrayList<GenelItem>();
        for (Genel element : elements) {
            // Every item starts uncolored and with the same flag, in the collection's iteration
            // order; colors are assigned later by the colorizer.
            items.add(new GenelItem(element, active, null));
        }
        return items;

    }
}
