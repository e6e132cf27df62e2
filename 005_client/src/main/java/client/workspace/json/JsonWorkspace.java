package client.workspace.json;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The header of a JSON workspace: the format version, the date of saving and the user who saved it.
 */
public class JsonWorkspace {

	public static final String CURRENT_VERSION = "4.5";

	private String version;
	private String date;
	private String userName;

	public JsonWorkspace() {
	}

	/**
	 * Creates the header of a workspace saved now by the given user in the current format version.
	 */
	public JsonWorkspace(String userName) {
		this.version = CURRENT_VERSION;
		this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		this.userName = userName;
	}

	public String getVersion() {
		return version;
	}

	public String getDate() {
		return date;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		return "JsonWorkspace [version=" + version + ", date=" + date + ", userName=" + userName + "]";
	}
}
