// Part of a stand-in for the Genevestigator server.
package server.data;

import domain.management.Role;
import domain.management.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The accounts of the data file. An account has no role and a gene selection limit of 0; only a caller in the same
 * process (a test) can grant a role or set a limit, through {@link #grant} and {@link #setGeneSelectionLimit}.
 */
public class Accounts {
	private final Map<String, User> userByEmail = new HashMap<>();
	private final Map<String, String> passwordByEmail = new HashMap<>();
	private final Map<String, Integer> geneSelectionLimitByEmail = new HashMap<>();

	synchronized void add(int id, String email, String password) {
		User user = new User();
		user.setId(id);
		user.setEmail(email);
		userByEmail.put(key(email), user);
		passwordByEmail.put(key(email), password);
	}

	private static String key(String email) {
		return email == null ? null : email.trim().toLowerCase();
	}

	/**
	 * @return the user of the account if the password is right, else null
	 */
	public synchronized User authenticate(String email, String password) {
		String expected = passwordByEmail.get(key(email));
		return expected != null && expected.equals(password) ? copy(userByEmail.get(key(email))) : null;
	}

	public synchronized boolean exists(String email) {
		return userByEmail.containsKey(key(email));
	}

	/**
	 * Gives the account a role with the given permissions (e.g. "T_SE_DIFF").
	 */
	public synchronized void grant(String email, String roleName, String... permissions) {
		User user = userByEmail.get(key(email));
		Role role = new Role();
		role.setId(user.getRoles().size() + 1);
		role.setCaption(roleName);
		role.getPermissions().addAll(Arrays.asList(permissions));
		user.getRoles().add(role);
	}

	public synchronized void setGeneSelectionLimit(String email, int limit) {
		geneSelectionLimitByEmail.put(key(email), limit);
	}

	public synchronized int getGeneSelectionLimit(String email) {
		return geneSelectionLimitByEmail.getOrDefault(key(email), 0);
	}

	/** A copy, so that a session keeps the roles it signed in with. */
	private static User copy(User user) {
		User copy = new User();
		copy.setId(user.getId());
		copy.setEmail(user.getEmail());
		for (Role role : user.getRoles()) {
			Role roleCopy = new Role();
			roleCopy.setId(role.getId());
			roleCopy.setCaption(role.getCaption());
			roleCopy.getPermissions().addAll(role.getPermissions());
			copy.getRoles().add(roleCopy);
		}
		return copy;
	}
}
