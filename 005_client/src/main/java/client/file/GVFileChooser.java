/*
 * Provides a file chooser that remembers the directory of the last approved selection, and a save
 * flow that checks the chosen target before accepting it. The directory lives in a static field,
 * so every instance opens where any instance was last approved. `chooseFileForSave` keeps
 * reopening the save dialog until the user cancels, confirms overwriting an existing file that is
 * writable and lockable, or a new empty file is created. After each rejection it shows a message
 * and proposes the initial file name again. `isLockable` tests whether an exclusive write lock can
 * be taken, then releases it at once.
 */
package client.file;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.file.FilenameSanitizer;

public class GVFileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;
	private static final String INVALID_FILENAME_MESSAGE =
		"Invalid file name. The following characters are not allowed: \\ / : * ? |";

	private static Logger logger = LoggerFactory.getLogger(GVFileChooser.class);

	/**
	 * Shared by all instances and null until the first approval; a null directory makes
	 * `JFileChooser` start in the user's default directory.
	 */
	private static File lastDirectory;

	public GVFileChooser()
	{
		super(lastDirectory);

		// Only approvals update the remembered directory, so cancelling a dialog leaves it
		// unchanged.
		addActionListener(e -> {
			if ("ApproveSelection".equals(e.getActionCommand())) {
				lastDirectory = getCurrentDirectory();
			}
		});
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) throws HeadlessException
	{
		// Reapplied on every show so that a long-lived instance picks up a directory approved
		// through another instance since it was created.
		setCurrentDirectory(lastDirectory);
		return super.showDialog(parent, approveButtonText);
	}

	public int chooseFileForSave(Component parent)
	{
		int returnCode;

		// The caller must preselect a file before calling. Its name is proposed again after each
		// rejected attempt.
		String initialFilename = getSelectedFile().getName();

		returnCode = showSaveDialog(parent);

		// The loop ends through a break on success, or when the dialog returns cancel or error
		// instead of approve.
		while (returnCode == APPROVE_OPTION) {

			File selectedFile = getSelectedFile();

			if (selectedFile == null) {
				JOptionPane.showMessageDialog(parent, "Invalid file name or directory! Please try saving on a different location.");
			}
			else if (FilenameSanitizer.isValid(selectedFile.getName()) == false) {
				JOptionPane.showMessageDialog(parent, INVALID_FILENAME_MESSAGE);
			}
			else if (selectedFile.exists()) {

				 // An existing file is only offered for overwrite if it is writable and no lock on
				 // it is held elsewhere.
				 if ((selectedFile.canWrite() == false) || (isLockable(selectedFile) == false)) {
					JOptionPane.showMessageDialog(parent, "The file " + selectedFile.getName() +
						" cannot be overwritten! You might not have the necessary permissions or the file " +
						"might be in use by another application.");
				}
				else {

					int result = JOptionPane.showConfirmDialog(parent, "The file " + selectedFile.getName() +
						" already exists! Do you want to overwrite it?", "Exit Application", JOptionPane.YES_NO_OPTION);

					// `OK_OPTION` and `YES_OPTION` share the same value, so Yes accepts the file.
					// No falls through and reopens the dialog.
					if (result == JOptionPane.OK_OPTION) {
						break;
					}
				}
			}
			else {
				boolean couldCreate;

				try {
					// The file did not exist at the check above, so success leaves an empty file
					// at the target. The caller then writes into it.
					couldCreate = selectedFile.createNewFile();
				}
				catch (IOException e) {
					couldCreate = false;
				}

				if (couldCreate) {
					break;
				}

				JOptionPane.showMessageDialog(parent, "Error creating file! " +
					"The selected directory must exist and be writeable before saving.");
			}

			// Resets the proposal to the original name in whichever directory the user last
			// browsed to.
			setSelectedFile(new File(getCurrentDirectory(), initialFilename));

			returnCode = showSaveDialog(parent);
		}

		return returnCode;
	}

	/**
	 * Opens the file for writing and tries a non-blocking exclusive lock over the whole range. A
	 * null lock (held by another process) and any I/O failure both count as not lockable. The
	 * `finally` block releases the lock before closing the channel, on success and on failure.
	 */
	private static boolean isLockable(File file)
	{
		FileChannel channel = null;
		FileLock fileLock = null;

		try {
			try {
				channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE);
				fileLock = channel.tryLock(0, Long.MAX_VALUE, false);

				return (fileLock != null);
			}
			finally {

				if (fileLock != null) {
					fileLock.release();
				}

				if (channel != null) {
					channel.close();
				}
			}
		}
		catch (IOException e) {
			logger.error("Exception locking file: " + e);
			return false;
		}
	}
}
