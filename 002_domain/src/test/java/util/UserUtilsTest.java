/*
 * Checks that UserUtils grants a permission only when one of the user's roles lists it, and that a
 * null user has no roles.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import domain.management.Role;
import domain.management.User;

import org.junit.Test;

public class UserUtilsTest {

	@Test
	public void onlyTheRolesOfTheUserGrantPermissions() {
		Role role = new Role();
		role.getPermissions().add("T_EX_RESD");
		User user = new User();
		user.getRoles().add(role);

		assertTrue(UserUtils.hasPermission(user, "T_EX_RESD"));
		assertFalse(UserUtils.hasPermission(user, "T_EX_FULL"));
		// A user without roles is refused even the permission that the role grants.
		assertFalse(UserUtils.hasPermission(new User(), "T_EX_RESD"));
		assertFalse(UserUtils.hasPermission(null, "T_EX_RESD"));
		assertTrue(UserUtils.getRoles(null).isEmpty());
	}
}
