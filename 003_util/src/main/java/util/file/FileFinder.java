/*
 * Walks a directory tree with Files.walkFileTree and collects, in visit order, every file and
 * directory whose last name element matches a PathMatcher pattern. Results go into one list that
 * grows with each visit, so a second walk with the same instance appends to the first walk's
 * results.
 */
package util.file;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class FileFinder extends SimpleFileVisitor <Path> {

    private final PathMatcher matcher;
    private final List <Path> found;

	/*
	 * E.g.: glob:*.{lock,backup,tmp}
	 */
    public FileFinder(String syntaxAndPattern) {
    	// The argument needs a syntax prefix such as glob: or regex:; without one, getPathMatcher
    	// throws IllegalArgumentException.
    	matcher = FileSystems.getDefault().getPathMatcher(syntaxAndPattern);
    	found = new ArrayList<>();
    }

    // Compares the glob pattern against the file or directory name.
    private void find(Path file) {
        // Only the name is matched, so glob:*.tmp matches /tmp/a/b.tmp. The walk's start directory
        // is checked too, through preVisitDirectory.
        if (matcher.matches(file.getFileName()))
            found.add(file);
    }

	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
        find(dir);
        return FileVisitResult.CONTINUE; // 继续递归查找匹配项
	}

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        find(file);
        return FileVisitResult.CONTINUE; // 继续递归查找匹配项
    }

    public List <Path> getFound() {
    	// Returns the live list, not a copy.
    	return found;
    }

    public static void main(String[] args) throws IOException {
        Path basePath = Paths.get(args.length > 0 ? args[0] : "/tmp");
        FileFinder fileFinder = new FileFinder(args.length > 1 ? args[1] : "glob:*.{lock,backup,tmp}");
		Files.walkFileTree(basePath, fileFinder);
		System.out.println(fileFinder.getFound());
    }

}
