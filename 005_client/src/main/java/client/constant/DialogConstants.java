package client.constant;

/**
 * Holds limits shared by dialogs. The splitting itself is done elsewhere.
 */
public class DialogConstants {
    
    /**
     * Maximum number of characters to allow in a dialog error message before splitting into multiple lines
     */
    public static final int MAX_CHARACTERS = 60;
}
