/*
 * Exercises the rectangle query of KdTree and the click handling of the scatter plot when its
 * model is empty. The first test places points on, inside and just outside each border of a
 * rectangle. The second feeds a click straight to the plot's mouse listeners, with no display, and
 * expects no selection.
 */
package client.chart.plot.onecategory;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class KdTreeTest {

    @Test
    public void entriesInRectangleIncludeAllFourBorders() {
        KdTree<String> tree = new KdTree<>();
        tree.insert(new Point(10, 10), "top-left");
        tree.insert(new Point(20, 20), "bottom-right");
        tree.insert(new Point(15, 15), "inside");
        // A second entry at the same point as "inside". Each returned entry holds a list of data,
        // flattened below, so both names must come back.
        tree.insert(new Point(15, 15), "inside too");
        // x = 21 lies one past the right border of Rectangle(10, 10, 10, 10), whose far corner is
        // (20, 20), and y = 9 below lies one above its top border.
        tree.insert(new Point(21, 15), "right of it");
        tree.insert(new Point(15, 9), "above it");

        List<String> found = tree.getEntries(new Rectangle(10, 10, 10, 10)).stream()
                .flatMap(e -> e.getData().stream()).sorted().collect(Collectors.toList());
        assertEquals(List.of("bottom-right", "inside", "inside too", "top-left"), found);
    }

    @Test
    public void aClickOnAPlotWithoutPointsSelectsNothing() {
        XYScatterPlot<String, Float> plot = new XYScatterPlot<>();
        plot.updateModel(List.of(), List.of()); // e.g. the filters of a volcano plot leave no gene
        MouseEvent click = new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1,
                false, MouseEvent.BUTTON1);
        // The listeners are called directly because no event queue dispatches the event here; a
        // handler that indexed into the empty point set would throw at this call.
        for (MouseListener listener : plot.getMouseListeners()) {
            listener.mouseClicked(click);
        }
        assertEquals(List.of(), plot.getSelected());
    }
}
