/*
 * An item in three parts, which Chart stacks as header, main and footer.
 */
package client.chart;

import javax.swing.JComponent;

public interface TripartiteYComponent {
    public JComponent getHeaderComponent();
    public JComponent getMainComponent();
    public JComponent getFooterComponent();
}
