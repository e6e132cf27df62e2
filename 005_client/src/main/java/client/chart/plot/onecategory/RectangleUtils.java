package client.chart.plot.onecategory;

import java.awt.Point;
import java.awt.Rectangle;

public class RectangleUtils {

    /**
     * Like {@link Rectangle#contains(Point)} but the right and bottom borders belong to the rectangle too.
     */
    public static boolean contains(Rectangle rect, Point p) {
        return p.x >= rect.x && p.y >= rect.y && (long) p.x <= (long) rect.x + rect.width
                && (long) p.y <= (long) rect.y + rect.height;
    }
}
