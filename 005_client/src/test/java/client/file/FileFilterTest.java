/*
 * Checks the file chooser filters. The workspace filter accepts directories and gv4 files in
 * either case and rejects other files; the text filter accepts txt files only.
 */
package client.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileFilterTest {

	@Test
	public void workspaceFilterShowsDirectoriesAndGv4Files() {
		WorkspaceFileFilter filter = new WorkspaceFileFilter();
		// The system temporary directory exists, so it passes as a directory.
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filter.accept(new File("gv-workspace-2024.gv4")));
		assertTrue(filter.accept(new File("WORKSPACE.GV4")));
		// gvw is refused although it starts like the accepted extension.
		assertFalse(filter.accept(new File("legacy.gvw")));
		assertFalse(filter.accept(new File("messages.txt")));
	}

	@Test
	public void textFilterShowsTxtFiles() {
		TextFileFilter filter = new TextFileFilter();
		assertTrue(filter.accept(new File("workspace-loading-messages.txt")));
		assertFalse(filter.accept(new File("workspace.gv4")));
	}
}
