/*
 * Contract for items that accept an activity flag and recompute their own state.
 */
package client.model.selection;

public interface Activatable {

	void setActive(boolean active);

	void updateActiveState();
}
