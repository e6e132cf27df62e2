package util;

import domain.management.Role;
import domain.management.User;

import java.util.Collections;
import java.util.List;

/**
 * Permission checks of the client: a user has a permission if one of its roles grants it. Nobody else has any.
 */
public class UserUtils {

	private UserUtils() {
	}

	public static boolean hasPermission(User user, String permission) {
		for (Role role : getRoles(user)) {
			if (role.getPermissions().contains(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the roles of the user, none without a user
	 */
	public static List<Role> getRoles(User user) {
		return user == null ? Collections.emptyList() : user.getRoles();
	}
}
