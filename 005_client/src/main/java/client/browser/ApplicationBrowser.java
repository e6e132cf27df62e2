/*
 * Opens a URL in the desktop's default browser through java.awt.Desktop, logging each failure
 * rather than throwing it.
 */
package client.browser;

import java.awt.Desktop;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationBrowser implements Browser {
    private static Logger logger= LoggerFactory.getLogger( ApplicationBrowser.class );

    @Override
    public void showDocument(URL url, String target) {
        // Without desktop support getDesktop would throw, so the method logs and returns early.
        if (!Desktop.isDesktopSupported()) {
            logger.error("Access to desktop is not supported");
            return;
        }

        Desktop desktop = Desktop.getDesktop();
        if (!desktop.isSupported(Desktop.Action.BROWSE)) {
            logger.error("Desktop does not support the browse action");
        }

        // URI conversion and browse failures are caught and logged, so callers never see an
        // exception.
        try {
            logger.info( "Showing url: " + url );
            desktop.browse(url.toURI());
        } catch (Exception e) {
            logger.error("Exception showing url", e);
        }
    }
}
