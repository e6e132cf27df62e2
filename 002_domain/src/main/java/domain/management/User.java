/*
 * Holds a user account's ID, email and roles, with equality and hashing by ID only.
 */
package domain.management;

import domain.IntegerIdentifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user account with its roles.
 */
public class User implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String email;
	/**
	 * Roles are held as full Role objects. The getter returns this live list and the setter stores
	 * the given one without copying, so edits made through either are shared.
	 */
	private List<Role> roles = new ArrayList<>();

	public User() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		User other = (User) obj;
		// Email takes no part: two users with equal IDs are equal, and so are two users without
		// ID.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
