package client.component.export;

import client.chart.Chart;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Factory class to create printable components.
 */
public final class PrintFactory {

    /** Printable clone of a chart that leaves out non-printable components. */
    private static class DefaultPrintChart extends PrintPanel {

        /**
         * Rebuilds the chart's layout using only its printable children and adds 20 pixels of
         * padding on each side. The size is set to the preferred size because this panel has no
         * parent to lay it out, so it would otherwise keep a zero size.
         */
        public DefaultPrintChart(Chart chart) {
            cloneLayout(this, chart);
            setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
            setSize(getPreferredSize());
        }

    }

    /**
     * Create a printable chart.
     * 
     * @param chart the printable chart
     * @return the chart that can be sent to the printer
     */
    public static JComponent createPrintChart(Chart chart) {
        // The chart is returned as is when all of its direct children are printable. Nested
        // non-printable children are found only while a clone is being built.
        return hasNonPrintableComponents(chart) ? new DefaultPrintChart(chart) : chart;
    }

    /** Check if the component contains nested components that should not be printed. */
    private static boolean hasNonPrintableComponents(Container container) {
        // Reads the children under the AWT tree lock so the list cannot change during the scan.
        // Only direct children are checked.
        synchronized (container.getTreeLock()) {
            Component[] components = container.getComponents();
            for (Component component : components) {
                if (!isPrintableComponent(component)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Check if the component is printable. */
    private static boolean isPrintableComponent(Component component) {
        // A component that does not implement Printing is always printed.
        if (component instanceof Printing) {
            Printing printing = (Printing) component;
            return printing.isPrintable();
        }
        return true;
    }

    /**
     * Create a clone with the same layout.
     * 
     * @param target the cloned JComponent
     * @param source the source JComponent
     */
    private static void cloneLayout(PrintPanel target, JComponent source) {
        LayoutManager layoutManager = source.getLayout();
        if (layoutManager instanceof GridBagLayout) {
            cloneGridBagLayout(target, source, (GridBagLayout) layoutManager);
        } else if (layoutManager instanceof BoxLayout) {
            cloneBoxLayout(target, source, (BoxLayout) layoutManager);
        } else {
            // Only GridBagLayout and BoxLayout can be cloned. Any other layout, including a null
            // layout, throws here.
            throw new IllegalArgumentException("Unsupported layout manager " + layoutManager);
        }
    }

    /**
     * Create a clone with the same GridBagLayout.
     * 
     * @param target the cloned JComponent
     * @param source the source JComponent
     */
    private static void cloneGridBagLayout(PrintPanel target, JComponent source,
            GridBagLayout layoutManager) {
        GridBagLayout printLayout = new GridBagLayout();

        // All four sizing arrays must be set on the source layout, because Arrays.copyOf throws on
        // a null array. The copies make the print grid match the grid on screen.
        printLayout.columnWidths = Arrays.copyOf(layoutManager.columnWidths,
                layoutManager.columnWidths.length);
        printLayout.rowHeights = Arrays.copyOf(layoutManager.rowHeights,
                layoutManager.rowHeights.length);
        printLayout.columnWeights = Arrays.copyOf(layoutManager.columnWeights,
                layoutManager.columnWeights.length);
        printLayout.rowWeights = Arrays.copyOf(layoutManager.rowWeights,
                layoutManager.rowWeights.length);

        target.setLayout(printLayout);
        // The same Border instance is shared with the source.
        target.setBorder(source.getBorder());

        synchronized (source.getTreeLock()) {
            Component[] components = source.getComponents();
            for (Component component : components) {
                if (isPrintableComponent(component)) {
                    // Each printable child keeps its grid cell, span and fill from the source
                    // layout.
                    GridBagConstraints chartConstraints = layoutManager.getConstraints(component);
                    GridBagConstraints printConstraints = (GridBagConstraints) chartConstraints.clone();
                    // Containers that hold non-printable children are rebuilt recursively. Other
                    // children are wrapped rather than added directly, because adding them would
                    // move them out of the chart on screen.
                    if (component instanceof JComponent && hasNonPrintableComponents((JComponent) component)) {
                        JComponent container = (JComponent) component;
                        PrintPanel printPanel = new PrintPanel();
                        cloneLayout(printPanel, container);
                        target.add(printPanel, printConstraints);
                    } else {
                        target.add(new PrintWrapper(component), printConstraints);
                    }
                }
            }
        }
        // Fixes the size because this panel may be nested and is never laid out by a visible
        // parent.
        target.setSize(target.getPreferredSize());
    }

    /**
     * Create a clone with the same BoxLayout.
     * 
     * @param target the cloned JComponent
     * @param source the source JComponent
     */
    private static void cloneBoxLayout(PrintPanel target, JComponent source,
            BoxLayout layoutManager) {
        // A BoxLayout is bound to the container it lays out, so the source's layout cannot be
        // reused. A new one is created for the target with the same axis.
        target.setLayout(new BoxLayout(target, layoutManager.getAxis()));
        target.setBorder(source.getBorder());

        synchronized (source.getTreeLock()) {
            Component[] components = source.getComponents();
            for (Component component : components) {
                if (isPrintableComponent(component)) {
                    // Same rule as the grid case: recurse into containers that hold non-printable
                    // children and wrap everything else.
                    if (component instanceof JComponent && hasNonPrintableComponents((JComponent) component)) {
                        JComponent container = (JComponent) component;
                        PrintPanel printPanel = new PrintPanel();
                        cloneLayout(printPanel, container);
                        target.add(printPanel);
                    } else {
                        target.add(new PrintWrapper(component));
                    }
                }
            }
        }
        target.setSize(target.getPreferredSize());
    }

}
