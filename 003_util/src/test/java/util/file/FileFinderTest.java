/*
 * Checks that a FileFinder, used as the visitor of Files.walkFileTree, collects files and
 * directories whose names match a glob, at any depth.
 */
package util.file;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileFinderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void findsMatchingFilesAndFoldersAtAnyDepth() throws Exception {
		Path base = folder.getRoot().toPath();
		Files.createFile(base.resolve("a.lock"));
		Files.createFile(base.resolve("b.txt"));
		Files.createDirectories(base.resolve("sub/old.backup"));
		Files.createFile(base.resolve("sub/c.tmp"));

		// The glob has no "**", yet sub/c.tmp is expected, so it is matched against names only.
		FileFinder fileFinder = new FileFinder("glob:*.{lock,backup,tmp}");
		Files.walkFileTree(base, fileFinder);

		List<String> found = fileFinder.getFound().stream().map(p -> base.relativize(p).toString()).sorted()
				.collect(Collectors.toList());
		// Only b.txt is left out; sorting makes the check independent of walk order.
		assertEquals(List.of("a.lock", "sub/c.tmp", "sub/old.backup"), found);
	}
}
