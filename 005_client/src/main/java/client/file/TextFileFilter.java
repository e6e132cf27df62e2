package client.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and text files (.txt) in a file chooser.
 */
public class TextFileFilter extends FileFilter
{
	public static final String EXTENSION = ".txt";

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith(EXTENSION);
	}

	@Override
	public String getDescription()
	{
		return "Text file (*" + EXTENSION + ")";
	}
}
