package service;

import comm.auth.Permissions;

import transfer.ServerSessionStatus;
import transfer.UserAuthResult;

/**
 * Service interface for user session management.
 */
@Permissions("P_SESSION")
public interface SessionServiceInterface {

    <T> T getSessionAttribute(String key);

	/**
	 * Adds the given {@code attribute} to the session.
	 */
	<T> void setSessionAttribute(String attributeName, T attribute);

	/**
	 * P_EVERYONE at method level, unlike the interface-level P_SESSION, because login is called
	 * before a session exists.
	 */
	@Permissions("P_EVERYONE")
	UserAuthResult login(final String username, final String password, String clientSoftwareVersion);

	/**
	 * Invalidate the current user session.
	 */
	@Permissions("P_EVERYONE")
	void logout();

	@Permissions("P_EVERYONE")
	boolean isValidSession();

	/**
	 * Validates the given credentials.
	 */
	@Permissions("P_EVERYONE")
	UserAuthResult validateCredentials(String userName, String password);

	ServerSessionStatus getServerSessionStatus();
}
