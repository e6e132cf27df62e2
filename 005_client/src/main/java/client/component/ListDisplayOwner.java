package client.component;

/**
 * Defines the methods used by the owner of a ListDisplay instance.
 */
public interface ListDisplayOwner<T> {
	
	/**
	 * Called when the list display changes its content.
	 */
	public void controllerChanged();

	/**
	 * Called when the selection of the list display changes.
	 */
	public void selectorChanged();
}
