/*
 * Starts the Genevestigator client through install4j's Unix launcher: main sets two system
 * properties, then passes a class name, a mode string, an identifier, a settings table and the
 * command-line arguments to UnixLauncher.start.
 */
package install4j.client.base;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

public final class GenevestigatorApplication {
    private GenevestigatorApplication() {
    }

    public static void main(String[] args) {
        // Both system properties are set before the start call, so anything that reads them during
        // launch sees these values.
        System.setProperty("install4j.launcherId", "59");
        System.setProperty("install4j.swt", "false");
        // Command-line arguments are passed on unchanged, and getProperties builds a new
        // Properties object on each call.
        UnixLauncher.start("client.base.GenevestigatorApplication", "launch", "594d59f5", getProperties(), args);
    }

    // Launcher settings, keyed by install4j's numeric property ids
    private static Properties getProperties() {
        Properties properties = new Properties();
        properties.setProperty("10005", "1");
        properties.setProperty("10011", "1");
        properties.setProperty("102", "1");
        // The log paths are templates holding an installer placeholder for the temp directory, not
        // resolved paths.
        properties.setProperty("103", "${installer:sys.tempDir}/genevestigator-error.log+");
        properties.setProperty("104", "1");
        properties.setProperty("105", "${installer:sys.tempDir}/genevestigator-output.log+");
        properties.setProperty("106", "1");
        properties.setProperty("125", "1");
        properties.setProperty("148", "0");
        properties.setProperty("158", "0");
        properties.setProperty("162", "1");
        properties.setProperty("164", "1");
        properties.setProperty("169", "0");
        // This is the only key given by name rather than by numeric id.
        properties.setProperty("executablePath", "Genevestigator");
        return properties;
    }
}
