/*
 * Three-way selection state in which only SELECTED counts as active; valueOf(boolean) never yields
 * MIXED.
 */
package client.component;

public enum ActiveState {
	SELECTED(true),
	DESELECTED(false),
	MIXED(false);

	private boolean active;

	private ActiveState(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public static ActiveState valueOf(boolean active) {
		return active ? SELECTED : DESELECTED;
	}
}
