package util.runtime;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * Utility methods for jvm runtime. Use this class to print data about memory
 * and disk usage to the log.
 * 
 */
public class RuntimeUtils {

	private RuntimeUtils() {}

	/**
	 * Prints the current memory usage to the slf4j debug log.
	 * 
	 * @param logger
	 *            the slf4j logger to use
	 */
	public static void printMemoryUsage(final Logger logger) {
		final Runtime runtime = Runtime.getRuntime();
		// Divides by 1,000,000 (decimal MB), truncating.
		final long maxMemoryMB = runtime.maxMemory() / 1000000L;
		final long totalMemoryMB = runtime.totalMemory() / 1000000L;
		// Free memory is measured within the currently allocated total, not within the maximum.
		final long freeMemoryMB = runtime.freeMemory() / 1000000L;
		logger.debug("Memory usage: availableProcessors = {}", runtime.availableProcessors());
		// %,d inserts the default locale's grouping separators.
		logger.debug("Memory usage: maxMemory = {} MB", String.format("%,d", maxMemoryMB));
		logger.debug("Memory usage: totalMemory = {} MB", String.format("%,d", totalMemoryMB));
		logger.debug("Memory usage: freeMemory = {} MB", String.format("%,d", freeMemoryMB));
	}

	/**
	 * Prints the current disk usage of a specific path to the slf4j debug log.
	 * 
	 * @param path
	 *            the path to check
	 * @param logger
	 *            the slf4j logger to use
	 * @throws IOException
	 *             when there is a problem accessing the path
	 */
	public static void printDiskUsage(final Path path, final Logger logger) throws IOException {
		final FileStore fileStore = Files.getFileStore(path);
		final long totalSpaceMB = fileStore.getTotalSpace() / 1000000L;
		final long unallocatedSpaceMB = fileStore.getUnallocatedSpace() / 1000000L;
		// Usable space takes access rights into account, so it can be smaller than unallocated
		// space.
		final long usableSpaceMB = fileStore.getUsableSpace() / 1000000L;
		logger.debug("FileStore: {}, totalSpace = {} MB", fileStore.name(), String.format("%,d", totalSpaceMB));
		logger.debug("FileStore: {}, unallocatedSpace = {} MB", fileStore.name(), String.format("%,d", unallocatedSpaceMB));
		logger.debug("FileStore: {}, usableSpace = {} MB", fileStore.name(), String.format("%,d", usableSpaceMB));
	}

}
