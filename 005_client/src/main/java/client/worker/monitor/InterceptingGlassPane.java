package client.worker.monitor;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A transparent glass pane showing a wait cursor that takes all mouse and key events, so the user cannot act on the
 * window while a background operation runs.
 */
public class InterceptingGlassPane extends JComponent {

    private static final long serialVersionUID = 1L;

    public InterceptingGlassPane() {
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        MouseAdapter mouseInterceptor = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                e.consume();
            }
        };
        addMouseListener(mouseInterceptor);
        addMouseMotionListener(mouseInterceptor);
        addMouseWheelListener(mouseInterceptor);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                e.consume();
            }
        });
        setFocusTraversalKeysEnabled(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            requestFocusInWindow();
        }
    }
}
