/*
 * Entry point that sets two system properties, then passes an application class name, a launch
 * mode, a fixed identifier, a property table and the arguments to UnixLauncher.start.
 */
package install4j;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

public final class App1498241525Id933 {

    /**
     * A private constructor prevents instances; only the static main is used.
     */
    private App1498241525Id933() {
    }

    public static void main(String[] args) {
        // Set before start so any code it runs sees them.
        System.setProperty("install4j.launcherId", "933");
        System.setProperty("install4j.swt", "false");
        UnixLauncher.start("com.install4j.runtime.installer.Application", "launch", "c732798", getProperties(), args);
    }

    /**
     * Builds a new table on each call from fixed entries plus the executable path.
     */
    private static Properties getProperties() {
        Properties properties = new Properties();
        properties.setProperty("10005", "0");
        properties.setProperty("10011", "1");
        properties.setProperty("102", "0");
        properties.setProperty("104", "0");
        properties.setProperty("106", "1");
        properties.setProperty("125", "1");
        properties.setProperty("148", "0");
        properties.setProperty("158", "0");
        properties.setProperty("162", "1");
        properties.setProperty("164", "1");
        properties.setProperty("169", "0");
        properties.setProperty("executablePath", ".install4j/GenevestigatorUpdater");
        return properties;
    }
}
