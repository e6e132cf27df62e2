package client.component;

/**
 * A panel split into a main and a side component, where the side component can be hidden.
 */
public interface SplitPanel {

	boolean isSideComponentShown();

	void setShowSideComponent(boolean show);
}
