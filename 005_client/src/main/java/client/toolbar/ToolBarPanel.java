/*
 * A JPanel that lays out its children left to right with a horizontal BoxLayout and takes an
 * optional border, where null means none. The toolbar wraps buttons in it.
 */
package client.toolbar;

import java.awt.Color;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ToolBarPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    
    /**
     * A 1-pixel line on the left and right edges only, in the look and feel's nimbusBorder colour.
     */
    public static final Border DEFAULT_BORDER = BorderFactory.createMatteBorder(0, 1, 0, 1, UIManager.getColor("nimbusBorder"));
    public static final Border DEBUG_BORDER = BorderFactory.createLineBorder(Color.RED);
    
    public ToolBarPanel() {
        this(null);
    }
    
    public ToolBarPanel(Border border) {
        setLayout(createDefaultLayoutManager(this));
        setBorder(border);
    }
    
    public static LayoutManager createDefaultLayoutManager(Container target) {
        return new BoxLayout(target, BoxLayout.X_AXIS);
    }
    
}
