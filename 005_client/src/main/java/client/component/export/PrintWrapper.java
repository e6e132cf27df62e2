/*
 * Stands in for another component inside a print layout. Printing and every size query are passed
 * on to the wrapped component, so the wrapper is laid out and painted as the original would be.
 * The wrapped component is never added as a child, so it stays in its own container.
 */
package client.component.export;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Wrapper class for printable components. The wrapper can be placed inside another component.
 */
public class PrintWrapper extends JComponent {

	private static final long serialVersionUID = 1L;

    private final Component componentToPrint; 

    public PrintWrapper(Component componentToPrint) {
        this.componentToPrint = componentToPrint;
    }

    @Override
    public void print(Graphics g) {
        componentToPrint.print(g);
    }

    @Override
    public void printAll(Graphics g) {
        componentToPrint.printAll(g);
    }

    @Override
    public Dimension getMaximumSize() {
        return componentToPrint.getMaximumSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return componentToPrint.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return componentToPrint.getMinimumSize();
    }

    /**
     * getSize, getWidth and getHeight report the wrapped component's current size, not the bounds
     * this wrapper was given by its own layout.
     */
    @Override
    public Dimension getSize() {
        return componentToPrint.getSize();
    }

    @Override
    public int getWidth() {
        return componentToPrint.getWidth();
    }

    @Override
    public int getHeight() {
        return componentToPrint.getHeight();
    }

}
