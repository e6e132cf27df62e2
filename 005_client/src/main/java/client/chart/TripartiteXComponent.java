/*
 * An item in three parts, which Chart places left, center and right.
 */
package client.chart;

import javax.swing.JComponent;

public interface TripartiteXComponent {
    public JComponent getLeadComponent();
    public JComponent getMainComponent();
    public JComponent getTailComponent();
}
