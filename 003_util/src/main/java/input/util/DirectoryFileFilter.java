package input.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter for subdirectories in a directory
 */
public class DirectoryFileFilter implements FileFilter {
	/**
	 * Determines if the specified File is a directory
	 * @param pathname The path to be verified
	 * @return True if the file is a directory
	 */
	@Override
	public boolean accept(File pathname) {
		// Returns false for regular files and for paths that do not exist.
		return pathname.isDirectory();
	}
}
