package client.workspace;

import client.install4j.UserDataServices;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class offers utility methods for dealing with the autosaved workspace files.
 */
public class AutoWorkspaceSaverUtils {

    private static Logger logger = LoggerFactory.getLogger(AutoWorkspaceSaverUtils.class);

    private static final String AUTOSAVE_WORKSPACE = "gv_autosave_workspace.gv4";

    /**
     * Null until init succeeds; the File object is made here, but no file is created on disk.
     */
    private static File autosaveFile;

    private static boolean initialized = false;

    /**
     * Initialization method ensuring that the utility class initializes the default file for autosaving the workspace.
     */
    public static void init() {
        try {
            // The path is the user data folder, "/", then the file name, for example
            // "<folder>/gv_autosave_workspace.gv4".
            autosaveFile = new File(UserDataServices.getUserDataFolder().getAbsolutePath() + "/" + AUTOSAVE_WORKSPACE);
            initialized = true;
        } catch (IOException ioe) {
            // On failure initialized stays false, so exists() tries init again; getFile keeps
            // returning null.
            logger.error("Error creating autosaving workspace file.");
        }
    }

    /**
     * Determines whether or not the previous Genevestigator session has not finished properly. If the previous session
     * was terminated correctly, not abandoning the application because of a crash., no autosaved workspace file should
     * remain. Such a case would result in the presence of the autosaved workspace and that case is being checked for in
     * this method.
     * 
     * @return boolean stating whether or not the automatically saved workspace remains
     */
    public static boolean exists() {
        if (!initialized) {
            init();
        }
        // Returns false when init has failed, the same as when no autosave file exists.
        return (autosaveFile != null) && autosaveFile.exists();
    }

    /**
     * In case the previous session finished correctly and there was no crash report, GV removes the autosaved
     * workspace. This is done in this method and it needs to be called on GV shutdown.
     */
    public static void removeFile() {
        // Does not call init, so nothing is removed before init has succeeded. The boolean
        // returned by delete() is not checked.
        if ((autosaveFile != null) && autosaveFile.exists()) {
            autosaveFile.delete();
            logger.debug("Auto saved workspace removed.");
        }
    }

    /**
     * Getter for the placeholder file for the autosave workspace.
     * 
     * @return file used for the autosave workspace
     */
    public static File getFile() {
        // Null if init was never called or failed.
        return autosaveFile;
    }
}
