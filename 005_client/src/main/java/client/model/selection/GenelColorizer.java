package client.model.selection;

import client.constant.ColorConstants;
import client.workspace.ExternalizableMeasureItemDescriptor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages interactions with gene colorization.
 */
public class GenelColorizer {

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************     
    /**
     * Colorizes all selected gene items with a color based on the index of the 
     * item the measure list, up to a maximum.
     */
    public static void colorize(List<GenelItem> measureItems) {
        // Inactive items take no color, and items beyond the palette size keep whatever color they
        // had. Example: palette P, Q and items A active, B inactive, C active gives A P and C Q.
        Collection<Color> colors = Arrays.asList(ColorConstants.COLORS);
        colorizeWith(measureItems, colors);
    }

    /**
     * Colorizes the selected gene items to add with the colors that are not yet
     * used by the given gene items.
     */
    public static void colorize(List<GenelItem> items, List<GenelItem> itemsToAdd) {
        // Insertion-ordered, so the remaining colors are still handed out in palette order.
        Set<Color> colors = new LinkedHashSet<Color>(Arrays.asList(ColorConstants.COLORS));

        for (GenelItem item : items) {
            Color color = item.getColor();
            if (color != null) {
                colors.remove(color);
            }
        }

        colorizeWith(itemsToAdd, colors);
    }

    /**
     * Assign the available colors, in order, to the active gene items.
     */
    private static void colorizeWith(List<GenelItem> items, Collection<Color> colors) {
        // The iterator is shared and only active items consume a color, so skipping inactive items
        // leaves no gaps in the palette.
        Iterator<Color> iterator = colors.iterator();

        for (GenelItem item : items) {
            if (!item.isActive()) {
                continue;
            }

            if (!iterator.hasNext()) {
                break;
            }

            item.setColor(iterator.next());
        }
    }

    /**
     * Updates the colors assigned to the gene items taking into account the total
     * number of selected gene items.
     */
    public static void updateColorization(List<GenelItem> items) {
        // Only the first COLORS.length active items keep or receive a color; every other item is
        // cleared.
        Set<Color> colors = new LinkedHashSet<Color>(Arrays.asList(ColorConstants.COLORS));
        List<GenelItem> itemsToColorize = new ArrayList<GenelItem>();
        int numSelected = 0;
        for (GenelItem item : items) {

            if (numSelected < ColorConstants.COLORS.length && item.isActive()) {
                ++numSelected;
                if (item.getColor() == null) {
                    itemsToColorize.add(item);
                }
            } else {
                item.setColor(null);
            }

            // Checked after the possible clear, so colors of cleared items go back into the pool.
            // Example: palette P, Q and active items A(P), B(none), C(Q) gives A P, B Q and C
            // none.
            Color color = item.getColor();
            if (color != null) {
                colors.remove(color);
            }
        }

        colorizeWith(itemsToColorize, colors);
    }

    /**
     * Can the given gene item be assigned a color.
     */
    public static boolean canAssignColor(GenelItem item, List<GenelItem> selectedItems) {
        if (item.isActive()) {
            int indexOf = selectedItems.indexOf(item);
            if (indexOf < ColorConstants.COLORS.length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assign a new color to a gene item. If a gene item already has that color,
     * they will swap colors.
     */
    public static void assignColor(GenelItem item, Color newColor, List<GenelItem> selectedItems) {
        // look whether another gene item has this color. if so, assign that
        // item the old color.  
        Color oldColor = item.getColor();

        // Every item holding newColor, including item itself, receives oldColor, which may be
        // null. newColor must be non-null.
        for (GenelItem coloredItem : selectedItems) {
            if (newColor.equals(coloredItem.getColor())) {
                coloredItem.setColor(oldColor);
            }
        }

        // assign this new color to the gene item.
        item.setColor(newColor);
    }

    /*
     * Workspace
     */
    public static void colorizeDescriptors(List<ExternalizableMeasureItemDescriptor> descriptors) {
        colorizeWith(descriptors, Arrays.asList(ColorConstants.COLORS));
    }

    /**
     * Assign available colors to the descriptors that do not have a color already.
     */
    private static void colorizeWith(List<ExternalizableMeasureItemDescriptor> descriptors, List<Color> colors) {
        // Unlike the gene item overload, colors already held by descriptors are not excluded, so a
        // handed-out color may repeat an existing one.
        Iterator<Color> iterator = colors.iterator();
        for (ExternalizableMeasureItemDescriptor descriptor : descriptors) {
            if (descriptor.getColor() == null) {
                if (!iterator.hasNext()) {
                    break;
                }
                descriptor.setColor(iterator.next());
            }
        }
    }

}
