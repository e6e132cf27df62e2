package client.component.table;

/**
 * Listener for actions on an element.
 * 
 * @param <T>
 *            the element type
 */
public interface EditorActionListener<T> {
	/**
	 * Notification of an action on the given element.
	 */
	void actionPerformed(T t);
}
