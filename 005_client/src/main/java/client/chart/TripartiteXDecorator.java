/*
 * An x decorator whose main part is the panel itself; lead, tail and baseline must come from
 * subclasses.
 */
package client.chart;

import javax.swing.JComponent;

public abstract class TripartiteXDecorator extends XDecorator implements TripartiteXComponent {
    private static final long serialVersionUID= 1L;
    
    @Override
    public JComponent getMainComponent() {
        return this;
    }

    @Override
    public abstract int getBaseline( int width, int height );
}
