/*
 * Contract for showing the document at a URL in a named target.
 */
package client.browser;

import java.net.URL;

public interface Browser {
    void showDocument(URL url, String target);
}
