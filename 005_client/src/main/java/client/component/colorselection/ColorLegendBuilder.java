/*
 * Collects legend text per color and turns the result into color/text pairs. Texts inserted for a
 * color that is already present are joined with the separator.
 */
package client.component.colorselection;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.lang.Pair;

/**
 * 
 * Helper class for incrementally constructing a color legend.
 */
public class ColorLegendBuilder {

    /**
     * Returns an immutable empty list, so callers must not add to it.
     */
    public static List<Pair<Color, String>> emptyLegend() {
        return Collections.emptyList();
    }

    private static final String DEFAULT_SEPARATOR = ", ";

    /**
     * Insertion-ordered, so the legend lists colors in the order they first appeared.
     */
    private final Map<Color, String> legendByColor = new LinkedHashMap<>();
    private final String separator;

    public ColorLegendBuilder() {
        this(DEFAULT_SEPARATOR);
    }

    public ColorLegendBuilder(final String separator) {
        this.separator = separator;
    }
    
    public void insert(final Color color, final String text) {

        final String legend = legendByColor.get(color);
        if (legend == null) {
            legendByColor.put(color, text);
        } else {
            // Joins onto the existing text without moving the color. For example, red "A" then red
            // "B" gives "A, B" with the default separator.
            legendByColor.put(color, legend + separator + text);
        }
    }

    /**
     * Builds a new list on each call, so inserts made afterwards do not change a list already
     * returned.
     */
    public List<Pair<Color, String>> getColorLegend() {

        final List<Pair<Color, String>> colorLegend = new ArrayList<>();

        for (Color color : legendByColor.keySet()) {
            final String legend = legendByColor.get(color);
            colorLegend.add(new Pair<>(color, legend));
        }
        return colorLegend;
    }

}
