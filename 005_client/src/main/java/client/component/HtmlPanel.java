package client.component;

import client.constant.ColorConstants;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlPanel extends JEditorPane {
    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(HtmlPanel.class);

    private String textContent;
    
    private class DraggableHyperLinkListener extends MouseAdapter
            implements HyperlinkListener {
        
        private static final int TOLERANCE = 5; // in pixels
        private Point pressedPoint;
        private boolean isDragging;
        private URL url;

        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                url = e.getURL();
            } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                url = null;
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            pressedPoint = e.getPoint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            isDragging = pressedPoint != null && pressedPoint.distance(e.getPoint()) < TOLERANCE;
        }
        
        @Override
        public void mouseReleased(MouseEvent e) {
            if (isDragging && url != null) {
                fireHyperlinkUpdate(new HyperlinkEvent(HtmlPanel.this, HyperlinkEvent.EventType.ACTIVATED, url));
                isDragging = false;
            }
            pressedPoint = null;
        }
        
    }
    
    @Override
    public void setText(String text) {
        textContent = text;
        super.setText(text);
    }
    
    @Override
    public String getText() {
        return textContent;
    }
    
    public HtmlPanel() {
        this(new DefaultHyperlinkListener(), null);
    }

    public HtmlPanel(HyperlinkListener hyperlinkListener) {
        this(hyperlinkListener, null);
    }

    public HtmlPanel(URL documentUrl) {
        this(new DefaultHyperlinkListener(), documentUrl);
    }

    public HtmlPanel(HyperlinkListener hyperlinkListener, URL documentUrl) {
        setContentType("text/html");
        setEditable(false);
        setOpaque(false);
        setBackground(ColorConstants.COLOR_TRANSPARENT);
        addHyperlinkListener(hyperlinkListener);
        DraggableHyperLinkListener draggableListener = new DraggableHyperLinkListener();
        addHyperlinkListener(draggableListener);
        addMouseListener(draggableListener);
        addMouseMotionListener(draggableListener);
        setPage(documentUrl);
    }

    @Override
    public void setPage(URL documentUrl) {
        if (documentUrl != null) {
            try {
                super.setPage(documentUrl);
            } catch (IOException e) {
                setText("Failed to open url: " + documentUrl);
                logger.warn("Failed to open url: " + documentUrl);
            }
        }
    }
}
