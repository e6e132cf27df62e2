/*
 * Lays Y decorators side by side along the x axis and builds a matching row of their header
 * components in a separate white panel, so each header sits above its decorator. Gaps are mirrored
 * in both rows by fillers of the same width. A preferred height set on the composite is pushed to
 * every child, including children added later.
 */
package client.chart.decorator;

import client.chart.YDecorator;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CompositeYDecorator extends YDecorator {
    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_HORIZONTAL_GAP = 10;

    private final List<YDecorator> yDecorators;

    private JPanel headerContainer;

    public CompositeYDecorator() {
        yDecorators = new ArrayList<YDecorator>();

        headerContainer = new JPanel();
        headerContainer.setOpaque(true);
        headerContainer.setBackground(Color.WHITE);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        headerContainer.setLayout(new BoxLayout(headerContainer, BoxLayout.X_AXIS));
    }

    /**
     * Adds a {@link #DEFAULT_HORIZONTAL_GAP 10 pixel} wide {@link PrintableFiller} as the gap among {@link YDecorator}s.
     * @param yDecorator
     */
    public void add(YDecorator yDecorator) {
        add(yDecorator, DEFAULT_HORIZONTAL_GAP);
    }

    /**
     * @param horizontal_gap Width of the horizontal gap. Pass 0 for no gap in between {@link YDecorator}s
     */
    public void add(YDecorator yDecorator, int horizontal_gap) {
        yDecorators.add(yDecorator);

        if (preferredHeight != -1) {
            yDecorator.setPreferredHeight(preferredHeight);
        }

        // The decorator is already in the list, so the size test always passes and a filler is
        // added for every positive gap, including before the first decorator.
        if (!(yDecorators.size() <= 0 || horizontal_gap <= 0)) {
            boolean printable = yDecorator.isPrintable();
            super.add(new PrintableFiller(new Dimension(horizontal_gap, yDecorator.getPreferredHeight()), printable));
            // The header filler has zero height but the same width, which keeps header and body
            // positions aligned.
            headerContainer.add(new PrintableFiller(new Dimension(horizontal_gap, 0), printable));
        }

        // An empty label stands in for a missing header so that later headers do not shift left.
        JComponent headerComponent = yDecorator.getHeaderComponent() == null ? new JLabel() : yDecorator.getHeaderComponent();
        headerComponent.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);

        super.add(yDecorator);
        headerContainer.add(headerComponent);
    }

    public JComponent getHeaderComponent() {
        return headerContainer;
    }

    public JComponent getFooterComponent() {
        return null;
    }

    public void setPreferredHeight(int height) {
        super.setPreferredHeight(height);
        for (YDecorator yDecorator : yDecorators) {
            yDecorator.setPreferredHeight(height);
        }
    }

    public int getPreferredHeight() {
        // Reports the tallest of its own setting and every child's, so a child taller than the set
        // height still fits; -1 stands for unset.
        int height = preferredHeight;
        for (YDecorator yDecorator : yDecorators) {
            height = Math.max(yDecorator.getPreferredHeight(), height);
        }

        return height;
    }

    public List<YDecorator> getyDecorators() {
        return Collections.unmodifiableList(yDecorators);
    }

}
