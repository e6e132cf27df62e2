package client.tool;

public class MemoryUtils {

	/**
	 * Returns the number of bytes the JVM can still allocate: the free part of the current heap plus what the heap
	 * may still grow by.
	 */
	public static long getAvailableFreeMemory() {
		Runtime runtime = Runtime.getRuntime();
		long used = runtime.totalMemory() - runtime.freeMemory();
		return runtime.maxMemory() - used;
	}
}
