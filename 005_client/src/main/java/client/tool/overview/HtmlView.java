/*
 * Scrollable view that shows HTML in a white, borderless HtmlPanel, optionally loaded from a URL.
 */
package client.tool.overview;

import client.component.DefaultHyperlinkListener;
import client.component.HtmlPanel;
import client.tool.DefaultScrollableView;
import client.tool.Tool;

import java.awt.Color;
import java.net.URL;

import javax.swing.JComponent;

public class HtmlView<T extends Tool> extends DefaultScrollableView<T> {

    /**
     * Link clicks go to a DefaultHyperlinkListener.
     */
    protected HtmlPanel htmlPanel = new HtmlPanel(new DefaultHyperlinkListener(), null);


    public HtmlView(T tool, String name) {
        super(tool, name);
        htmlPanel.setOpaque(true);
        htmlPanel.setBackground(java.awt.Color.WHITE);
        htmlPanel.setBorder(null);
    }

    public HtmlView(T tool, String name, URL url) {
        this(tool, name);
        // These are the standard JEditorPane client properties. They are set before setPage so
        // they apply to the loaded page: CSS lengths are not converted to W3C units, and the
        // component's font and colour are not imposed on the page.
        htmlPanel.putClientProperty("JEditorPane.w3cLengthUnits", Boolean.FALSE);
        htmlPanel.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.FALSE);
        htmlPanel.setPage(url);
    }

    @Override
    public JComponent createComponent() {
        return htmlPanel;
    }


}
