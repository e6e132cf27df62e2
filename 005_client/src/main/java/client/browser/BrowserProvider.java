/*
 * Holds one shared Browser in a static field; getBrowser returns null until setBrowser is called.
 */
package client.browser;

public class BrowserProvider {
    private static Browser browser;

    public BrowserProvider() {
    }

    public static void setBrowser(Browser browser) {
        BrowserProvider.browser= browser;
    }

    public static Browser getBrowser() {
        return browser;
    }
}
