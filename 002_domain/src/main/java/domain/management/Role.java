/*
 * Describes a role by ID and caption together with the permission names it grants; equality and
 * hashing use the ID only.
 */
package domain.management;

import domain.IntegerIdentifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A role of a user, granting a set of permissions.
 */
public class Role implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;
	/**
	 * Starts as an empty list. The getter returns the live list, so callers adding to it change
	 * this role, and the setter keeps the given list without copying.
	 */
	private List<String> permissions = new ArrayList<>();

	public Role() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Role other = (Role) obj;
		// Roles with the same ID are equal even when their permission lists differ.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
