package client.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

public class ClipboardUtils {

	// without a display (headless) there is no system clipboard: the text goes to one of this program
	private static final Clipboard LOCAL_CLIPBOARD = new Clipboard("Genevestigator");

	/**
	 * Returns the system clipboard, or the program's own one when there is no display.
	 */
	public static Clipboard getClipboard() {
		return GraphicsEnvironment.isHeadless() ? LOCAL_CLIPBOARD : Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	/**
	 * Puts the given text on the clipboard.
	 */
	public static void copyToClipboard(String text) {
		StringSelection selection = new StringSelection(text);
		getClipboard().setContents(selection, selection);
	}
}
