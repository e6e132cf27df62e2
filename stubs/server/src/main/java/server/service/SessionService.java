// Part of a stand-in for the Genevestigator server.
package server.service;

import comm.CommServer;

import domain.management.User;
import domain.organism.Platform;

import jakarta.servlet.http.HttpSession;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.data.Accounts;
import server.data.ServerData;

import service.SessionServiceInterface;

import transfer.ServerSessionStatus;
import transfer.UserAuthResult;

/**
 * Signs users in and out: a login with the e-mail and password of an account puts the permission P_SESSION and the
 * user into the HTTP session.
 */
public class SessionService implements SessionServiceInterface {
	public static final String PERMISSIONS = "permissions";
	public static final String USER = "user";
	public static final String SESSION_PERMISSION = "P_SESSION";

	private final ServerData data;
	private final Accounts accounts;

	public SessionService(ServerData data) {
		this.data = data;
		this.accounts = data.getAccounts();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getSessionAttribute(String key) {
		return (T) CommServer.getSession().getAttribute(key);
	}

	@Override
	public <T> void setSessionAttribute(String attributeName, T attribute) {
		CommServer.getSession().setAttribute(attributeName, attribute);
	}

	@Override
	public UserAuthResult login(String username, String password, String clientSoftwareVersion) {
		User user = accounts.authenticate(username, password);
		if (user == null) {
			return new UserAuthResult(false, "The e-mail address or the password is not correct.");
		}
		HttpSession session = CommServer.getSession();
		session.setAttribute(PERMISSIONS, new String[] { SESSION_PERMISSION });
		session.setAttribute(USER, user);
		return new UserAuthResult(true, "Signed in as " + user.getEmail());
	}

	@Override
	public void logout() {
		CommServer.getSession().invalidate();
	}

	@Override
	public boolean isValidSession() {
		return getUser() != null;
	}

	@Override
	public UserAuthResult validateCredentials(String userName, String password) {
		boolean valid = accounts.authenticate(userName, password) != null;
		return new UserAuthResult(valid, valid ? "Valid credentials" : "The e-mail address or the password is not correct.");
	}

	/**
	 * The data of every platform date from the start of the server.
	 */
	@Override
	public ServerSessionStatus getServerSessionStatus() {
		Map<Integer, Date> changeDateByPlatformId = new HashMap<>();
		for (Platform platform : data.getPlatforms()) {
			changeDateByPlatformId.put(platform.getId(), data.getLoadDate());
		}
		return new ServerSessionStatus(false, changeDateByPlatformId);
	}

	/**
	 * @return the signed-in user of the current session, or null
	 */
	static User getUser() {
		return (User) CommServer.getSession().getAttribute(USER);
	}
}
