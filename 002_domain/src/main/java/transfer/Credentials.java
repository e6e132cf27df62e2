package transfer;

import java.io.Serializable;

/**
 * User name and password of a login, remembered between sessions if the user wishes.
 */
public class Credentials implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String userName;
	private final String password;

	public Credentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	// the password is left out on purpose
	@Override
	public String toString() {
		return "Credentials [userName=" + userName + "]";
	}
}
