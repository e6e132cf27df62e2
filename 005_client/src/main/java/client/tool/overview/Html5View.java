/*
 * Scrollable view whose content is a WebViewPanel, built once for an optional page URL.
 */
package client.tool.overview;

import client.component.WebViewPanel;
import client.tool.DefaultScrollableView;
import client.tool.Tool;

import java.net.URL;

import javax.swing.JComponent;

public class Html5View<T extends Tool> extends DefaultScrollableView<T> {

    protected final WebViewPanel webViewPanel;

    public Html5View(T tool, String name) {
        // Passes a null URL to the panel.
        this(tool, name, null);
    }

    public Html5View(T tool, String name, URL url) {

        super(tool, name);

        webViewPanel = new WebViewPanel(url);

    }


    @Override
    public JComponent createComponent() {
        // Returns the same panel instance on every call.
        return webViewPanel;
    }
}
