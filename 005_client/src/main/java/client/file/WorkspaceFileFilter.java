package client.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and Genevestigator workspace files (.gv4) in a file chooser.
 */
public class WorkspaceFileFilter extends FileFilter
{
	public static final String EXTENSION = ".gv4";

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith(EXTENSION);
	}

	@Override
	public String getDescription()
	{
		return "Genevestigator workspace (*" + EXTENSION + ")";
	}
}
