/*
 * Stores Java-serialized objects as files named by a key inside a per-user, per-OS data folder.
 * save first deletes the key's file and then writes it, while load and delete resolve the same
 * path. All three swallow IOException and report failure as false or null. getUserDataFolder
 * builds the folder from the install4j sys.fullName variable, or from a fixed fallback name, and
 * creates the folder when it is missing.
 */
package client.install4j;

import com.install4j.api.Util;
import com.install4j.api.launcher.Variables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserDataServices {

	private static final String LOCAL_APP_NAME = "Genevestigator IDE";
	private static final String GV_FOLDER = "Genevestigator/";
	
	private static Logger logger = LoggerFactory.getLogger(UserDataServices.class);

	public static <T extends Serializable> boolean save(String key, T data) {

		boolean success = false;

		// The old file is removed before writing, so a write that fails does not leave the
		// previous value for load to return.
		delete(key);

		try {
			// The key is used unchanged as the file name; for example, key cred resolves to the
			// folder path followed by /cred.
			String credentialFilePath = getUserDataFolder().getAbsolutePath() + "/" + key;
			try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(credentialFilePath))) {
				oos.writeObject(data);
			}
			// Reached only when writeObject and the stream close both succeed.
			success = true;
		}
		catch (IOException e) {
			// return success is false
		}
		return success;
	}

	public static <T extends Serializable> T load(String key) {

		T data = null;

		try {
			String credentialFilePath = getUserDataFolder().getAbsolutePath() + "/" + key;
			try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(credentialFilePath))) {
				// The cast is unchecked, so a stored object of another type is not detected here;
				// it fails with ClassCastException where the caller assigns the result.
				data = (T) ois.readObject();
			}
		}
		catch (IOException | ClassNotFoundException e) {
			// return data is null
		}
		return data;
	}

	public static boolean delete(String key) {
		boolean deleted = false;
		try {
			String credentialFilePath = getUserDataFolder().getAbsolutePath() + "/" + key;
			Path path = new File(credentialFilePath).toPath();
			// A missing file still counts as success; only an IOException from resolving the
			// folder or from deleting the file gives false.
			Files.deleteIfExists(path);
			deleted = true;
		}
		catch (IOException e) {
			// return deleted is false
		}
		return deleted;
	}

	public static File getUserDataFolder() throws IOException {
		String appName;
		try {
			appName = Variables.getCompilerVariable("sys.fullName");
		}
		catch (FileNotFoundException fnfe) {
			// Used when the compiler variable cannot be read because its file is not found.
			appName = LOCAL_APP_NAME;
		}
		File userDataFolder;
		// Windows uses APPDATA, Linux uses a hidden folder under home, and macOS uses
		// Library/Application Support; for example, on Linux the path is
		// home/.Genevestigator/appName.
		if(Util.isWindows()) {
			String appDataFolder = System.getenv("APPDATA");
			userDataFolder = new File(appDataFolder + "/" + GV_FOLDER + appName);
		}
		else if(Util.isLinux()) {
			String userHomeFolder = System.getProperty("user.home");
			userDataFolder = new File(userHomeFolder + "/." + GV_FOLDER + appName);
		}
		else if(Util.isMacOS()) {
			String userHomeFolder = System.getProperty("user.home");
			userDataFolder = new File(userHomeFolder + "/Library/Application Support/" + GV_FOLDER + appName);
		}
		else {
			// This is unchecked, so it passes through save, load and delete, which catch only
			// IOException.
			throw new IllegalArgumentException("Unsupported operating system.");
		}

		if(!userDataFolder.exists()) {
			// A failure is only logged and the folder is still returned, so the file I/O that
			// follows fails and the callers report false or null.
			boolean created = userDataFolder.mkdirs();
			if(!created) {
				logger.error("Could not create user specific data folder: {}", userDataFolder);
			}
		}
		
		logger.info("userDataFolder: {}", userDataFolder);

		return userDataFolder;
	}
}
