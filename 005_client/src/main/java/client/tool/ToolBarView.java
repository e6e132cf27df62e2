package client.tool;

import client.toolbar.GVToolBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wraps the chart content with a tool bar on top. A card switch swaps between the content and a
 * no-results component.
 */
public abstract class ToolBarView<T extends Tool> extends ChartView<T> {

    /** The view tool bar. */
    protected GVToolBar toolBar;

    private JPanel cardPanel;

    private JComponent content;

    public ToolBarView(T tool, String name) {
        super(tool, name);
    }

    @Override
    public JComponent getComponent() {
        // Each call builds new panels and a new tool bar and replaces the fields. update() and
        // showContentPanel() need this to have run first.
        JComponent component = new JPanel(new BorderLayout());
        content = super.getComponent();

        JComponent noContent = createNoContentComponent();
        CardLayout cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(content, "content");
        cardPanel.add(noContent, "nocontent");
        component.add(cardPanel, BorderLayout.CENTER);

        toolBar = createToolBar();
        component.add(toolBar, BorderLayout.NORTH);

        return component;
    }

    /**
     * Creates the tool bar that is displayed above the chart component.
     *
     * @return an instance of GVToolBar.
     */
    protected GVToolBar createToolBar() {
        return new GVToolBar(tool, null);
    }

    /**
     * Creates the content displayed when no results are available.
     *
     * @return an instance of <code>JComponent</code>.
     */
    protected abstract JComponent createNoContentComponent();

    protected void showContentPanel(boolean show) {
        CardLayout cardLayout = (CardLayout)cardPanel.getLayout();
        cardLayout.show(cardPanel, show ? "content" : "nocontent");
    }

    @Override
    public void update() {
        // Make sure toolbar is updated too.
        toolBar.update();

    }
}
