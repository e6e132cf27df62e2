/*
 * A generic JComboBox that never grows past its preferred size in layouts and prints only its
 * current value.
 */
package client.component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class GVComboBox<T>extends JComboBox<T> {
    private static final long serialVersionUID = 1L;

    public GVComboBox() {
        super();
    }
 
    public GVComboBox(final ComboBoxModel<T> aModel) {
        super(aModel);
    }

    public GVComboBox(final T[] items) {
        super(items);
    }

    public GVComboBox(final Vector<T> items) {
        super(items);
    }

    @Override
    public void print(final Graphics g) {
        // Printing relies on the Basic UI's paintCurrentValue; under any other UI nothing is
        // printed.
        if (getUI() instanceof BasicComboBoxUI) {
            // The value is drawn over the full component bounds, with the focus flag passed as
            // true.
            final Rectangle rectangle = new Rectangle(0, 0, getWidth(), getHeight());
            ((BasicComboBoxUI)getUI()).paintCurrentValue(g, rectangle, true);
        }
    }
    
    // Keeps the combo box from growing beyond its preferred size
    @Override
    public Dimension getMaximumSize() {
    	return getPreferredSize();
    }
}
