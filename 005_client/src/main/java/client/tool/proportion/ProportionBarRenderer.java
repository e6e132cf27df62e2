package client.tool.proportion;

import client.chart.Unit;
import client.chart.plot.twocategory.DataValueRenderer;
import client.component.table.annotation.AnnotationGroup;
import client.constant.ColorConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Paints one bar segment per X/Y cell using only the Y group's color. cellValue is not used.
 */
public class ProportionBarRenderer implements DataValueRenderer<AnnotationGroup,AnnotationGroup,Integer> {
    private Map<AnnotationGroup, Color> colorByYCategory = new HashMap<>();

    @Override
    public void paint(Graphics2D g, Rectangle r, Unit unit, AnnotationGroup xValue, AnnotationGroup yValue, Integer cellValue) {
        // Obtain custom color/style associated with each bar, if any
        Color color = colorByYCategory.get(yValue);

        // Y groups missing from the map get an outline instead of a fill. The width-1 and height-1
        // keep the stroke inside r.
        if (color != null) {
            // Use custom color to fill the available space
            g.setColor(color);
            g.fill(r);
        } else {
            // No color was specified, hence only an outline is drawn
            g.setColor(ColorConstants.COLOR_GRAY_VERY_LIGHT);
            g.drawRect(r.x, r.y, r.width-1, r.height-1);
        }
    }

    /**
     * The map is stored by reference. An empty map makes every segment an outline.
     */
    public void setColorByYCategory(Map<AnnotationGroup, Color> colorByYCategory) {
        this.colorByYCategory = colorByYCategory;
    }
}
