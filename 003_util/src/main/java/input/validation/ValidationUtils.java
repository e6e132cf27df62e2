/*
 * Static checks for command-line and file input that record a readable message in a
 * caller-supplied list instead of throwing, returning either a boolean or the validated object,
 * with null on failure. Callers can run several checks against one list so that every problem is
 * gathered, and throwExceptionIfNotEmpty then turns the gathered messages into a single
 * ValidationException. File checks build File objects from path strings, and directory listings
 * are filtered and sorted.
 */
package input.validation;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ValidationUtils {
	/**
	 * Private constructor, since the class holds only static members.
	 */
	private ValidationUtils() {
		
	}
	
	public static <T> boolean requireNotNull(T object, String identifier, List<String> messages) {
		if (object == null) {
			messages.add(identifier + " must not be null");
			return false;
		} else {
			return true;
		}
	}
	
	public static <T> boolean requireNull(T object, String identifier, List<String> messages) {
		if (object != null) {
			messages.add(identifier + " must be null");
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean requireNotEmpty(String string, String identifier, List<String> messages) {
		// The string must be non-null because trim is called on it; a whitespace-only string such
		// as two spaces counts as empty.
		if (string.trim().equals("")) {
			messages.add(identifier + " must not be an empty string");
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean requireEmpty(String string, String identifier, List<String> messages) {
		if (!string.trim().equals("")) {
			messages.add(identifier + " must be an empty string");
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean requireNotNullNotEmpty(String string, String identifier, List<String> messages) {
		// The null check runs first so requireNotEmpty never calls trim on null; a null string
		// adds only the must-not-be-null message.
		boolean isSatisfied = requireNotNull(string, identifier, messages);
		if (isSatisfied) {
			isSatisfied = requireNotEmpty(string, identifier, messages);
		}
		return isSatisfied;
	}
	
	public static boolean requireNullOrEmpty(String string, String identifier, List<String> messages) {
		// Null passes without adding a message; only a non-null string with visible characters
		// fails.
		boolean isSatisfied = string == null;
		if (!isSatisfied) {
			isSatisfied = requireEmpty(string, identifier, messages);
		}
		return isSatisfied;
	}
	
	public static boolean requirePattern(String string, String regex, String identifier, List<String> messages) {
		// Pattern.matches requires the whole string to match, so the regex \d+ rejects 12a.
		if (!Pattern.matches(regex, string)) {
			messages.add(identifier + " should match pattern \"" + regex + "\"");
			return false;
		} else {
			return true;
		}
	}
	
	public static URL requireValidUrl(String url, String identifier, List<String> messages) {
		try {
			// Records the message and returns null when the string has no known protocol or cannot
			// be parsed.
			return new URL(url);
		} catch (MalformedURLException e) {
			messages.add(identifier + " has invalid url format: " + url);
			return null;
		}
	}
	
	public static <T> boolean requireNotNullNotEmpty(List<T> list, String message, List<String> messages) {
		// The message is added as given, unlike the other checks, which build their text from an
		// identifier.
		if (list == null || list.isEmpty()) {
			messages.add(message);
			return false;
		}
		return true;
	}
	
	public static File requireWritableFile(String filename, List<String> messages) {
		File file = new File(filename);
		
		// An existing writable regular file is returned without being touched.
		if (file.exists() && file.isFile() && file.canWrite()) {
			return file;
		}
		
		try {
			// createNewFile creates an empty file and returns false when the path already exists,
			// so an existing unwritable file or a directory ends in the not-writable message.
			if (file.createNewFile() && file.isFile()) {
				// file(s) created
				return file;
			} else {
				messages.add(String.format("Specified path '%s' is not writable.", filename));
			}
		} catch (IOException e) {
			// An IOException, for example from a missing parent directory, gets its own message.
			messages.add(String.format("Specified file '%s' could not be created.", filename));
		}
		
		return null;
	}
	
	public static File requireReadableFile(String filename, List<String> messages) {
		File file = new File(filename);
		
		// Conditions are checked in order and only the first failure is reported, so a missing
		// file yields exactly one message.
		if (!file.exists()) {
			messages.add(String.format("File %s is missing.", filename));
		} else if (!file.isFile()) {
			messages.add(String.format("%s is not a regular file.", filename));
		} else if (!file.canRead()) {
			messages.add(String.format("File %s not readable - missing permission.", filename));
		} else {
			return file;
		}
		
		return null;
	}
	
	public static File requireDirectory(String path, List<String> messages) {
		File file = new File(path);
		
		if (file.isDirectory()) {
			return file;
		} else {
			messages.add(String.format("Specified path '%s' is not a directory.", path));
		}
		
		return null;
	}
	
	public static File requireReadableDirectory(String path, List<String> messages) {
		File file = new File(path);
		
		// One combined message covers both a non-directory and an unreadable directory.
		if (!file.isDirectory() || !file.canRead()) {
			messages.add(String.format("Specified path '%s' is not a directory or is not readable.", path));
		} else {
			return file;
		}
		
		return null;
	}
	
	public static File requireWritableDirectory(String path, List<String> messages) {
		File file = new File(path);
		
		if (!file.isDirectory() || !file.canWrite()) {
			messages.add(String.format("Specified path '%s' is not a directory or is not writable.", path));
		} else {
			return file;
		}
		
		return null;
	}
	
	public static List<File> requireFilesInDirectory(String path, List<String> messages) {
		return requireFilesInDirectory(path, f -> f.isFile(), messages);
	}
	
	public static List<File> requireDirectoriesInDirectory(String path, List<String> messages) {
		return requireFilesInDirectory(path, f -> f.isDirectory(), messages);
	}
	
	private static List<File> requireFilesInDirectory(String path, Predicate<? super File> predicate, List<String> messages) {
		File folder = requireDirectory(path, messages);
		
		if (folder != null) {
			// Only direct children are listed; the predicate keeps files or subdirectories, and
			// sorting by File's natural pathname order gives a repeatable sequence.
			return Arrays.asList(folder.listFiles()).stream()
					.filter(predicate)
					.sorted()
					.collect(Collectors.toList());
		} else {
			// A bad path returns an empty list together with requireDirectory's message, while an
			// empty directory returns an empty list with no message.
			return Collections.<File>emptyList();
		}
	}
	
	public static void throwExceptionIfNotEmpty(List<String> messages) throws ValidationException {
		if (!messages.isEmpty()) {
			// Messages are joined by newlines, so two problems produce one exception whose message
			// has two lines.
			throw new ValidationException(String.join("\n", messages));
		}
	}
	
	/**
	 * Add message if object is null and mustExist; or, if object is not null and !mustExist
	 * @param name
	 * @param value
	 * @param object
	 * @param mustExist
	 * @param messages
	 */
	public static void conditionallyAddMessage(String name, String value, Object object, boolean mustExist, List<String> messages) {
		if (mustExist) {
			if (object == null) {
				// Name User and value bob give: User "bob" not present in system.
				messages.add(String.format("%s \"%s\" not present in system.", name, value));
			}
		} else {
			if (object != null) {
				messages.add(String.format("%s \"%s\" already present in system.", name, value));
			}
		}
	}
	
	/**
	 * Analogous to conditionallyAddMessage, except with collections.
	 * Add message if collection is empty and mustExist, or, if collection is not empty and !mustExist
	 * @param name
	 * @param value
	 * @param collection
	 * @param mustExist
	 * @param messages
	 */
	public static <T> void conditionallyAddMessageIfEmpty(String name, String value, Collection<T> collection, boolean mustExist, List<String> messages) {
		if (mustExist) {
			if (collection.isEmpty()) {
				// An s is appended to name, so Role with value bob gives: Roles for "bob" not
				// present in system.
				messages.add(String.format("%ss for \"%s\" not present in system.", name, value));
			}
		} else {
			if (!collection.isEmpty()) {
				messages.add(String.format("%ss for \"%s\" present in system.", name, value));
			}
		}
	}
}
