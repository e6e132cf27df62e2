/*
 * Wraps a file-name extension filter so a file chooser can show the format and filter by its
 * single extension.
 */
package client.export.file.format;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExportFormat extends FileFilter {

	/**
	 * Does the description and extension matching.
	 */
	private FileNameExtensionFilter fileNameExtensionFilter;

	public ExportFormat(String description, String extension) {
		this.fileNameExtensionFilter = new FileNameExtensionFilter(description,
				extension);
	}

	@Override
	public String getDescription() {
		return fileNameExtensionFilter.getDescription();
	}

	@Override
	public boolean accept(File pathname) {
		return fileNameExtensionFilter.accept(pathname);
	}

	public String getExtension() {
		// The constructor passes one extension, so index 0 is always that extension.
		return fileNameExtensionFilter.getExtensions()[0];
	}

}
