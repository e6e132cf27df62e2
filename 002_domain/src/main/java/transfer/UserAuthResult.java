package transfer;

import java.io.Serializable;

/**
 * Answer of the server to a login or a credentials check.
 */
public class UserAuthResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private final boolean authorized;
	private final String message;

	public UserAuthResult(boolean authorized, String message) {
		this.authorized = authorized;
		this.message = message;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	/**
	 * @return the reason of a refusal, or null
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "UserAuthResult [authorized=" + authorized + ", message=" + message + "]";
	}
}
