package client.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class HelpPanel extends JScrollPane {
    private static final long serialVersionUID = 1L;

    private HtmlPanel htmlPanel;
    private VerticalScrollablePanel panel;

    public HelpPanel(){
        this(null);
    }

    public HelpPanel(String helpText) {
        setPreferredSize(new Dimension(370, 0));
        setMinimumSize(new Dimension(370, 0));
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        panel = new VerticalScrollablePanel();
        panel.setBackground(Color.WHITE);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
        
        htmlPanel = new HtmlPanel();
        htmlPanel.setText(helpText);
        htmlPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(htmlPanel);

        setViewportView(panel);
        getViewport().setBackground(panel.getBackground());
        moveScrollBarSliderToTop();
    }

    public void setText(String helpText) {
        htmlPanel.setText(helpText);
        panel.doLayout();
        moveScrollBarSliderToTop();
    }
    
    public String getText() {
        return htmlPanel.getText();
    }

    private void moveScrollBarSliderToTop() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getVerticalScrollBar().setValue(0);
            }
        });
    }
}
