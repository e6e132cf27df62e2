/*
 * Assigns dot colors per category from a map filled through setColor, falling back to a default
 * color for categories without an entry; the point data is ignored. The palette it reports is the
 * supplied colors followed by the default color, so that palette always ends with the default.
 */
package client.chart.plot.onecategory;

import client.constant.ColorConstants;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import util.lang.FloatPair;

public class CategoryColorProvider<Y> implements DotColorProvider<Y, FloatPair> {
    private final Color[] colors; // supported colors, the last color is the default color 
    private final Color defaultColor;
    private final Map<Y, Color> colorByCategory;
    
    
    public CategoryColorProvider(Color[] colors, Color defaultColor) {
        // The default must not already be in the palette, because it is appended as the final
        // entry.
        assert !Arrays.asList(colors).contains(defaultColor);
        this.defaultColor = defaultColor;
        this.colors = ArrayUtils.addAll(colors, new Color[] { defaultColor });
        colorByCategory = new HashMap<>();
    }
    
    public CategoryColorProvider(Color[] colors) {
        this(colors, ColorConstants.COLOR_GRAY_LIGHT);
    }
    
    public CategoryColorProvider() {
        this(ColorConstants.COLORS, ColorConstants.COLOR_GRAY_LIGHT);
    }
    
    @Override
    public Color[] getColors() {
        return colors;
    }
    
    @Override
    public Color getColor(Y category, FloatPair data) {
        return getColor(category);
    }
    
    /**
     * Categories never passed to setColor, or removed by clearColors, get the default color; a
     * category mapped explicitly to null also falls back to it.
     */
    public Color getColor(Y category) {
        Color color = colorByCategory.get(category);
        if (color == null) {
            color = defaultColor;
        }
        return color;
    }
    
    public Color getDefaultColor() {
        return defaultColor;
    }
    
    public void setColor(List<Y> categories, Color color) {
        for (Y category : categories) {
            colorByCategory.put(category, color);
        }
    }
    
    public void clearColors() {
        colorByCategory.clear();
    }
}
