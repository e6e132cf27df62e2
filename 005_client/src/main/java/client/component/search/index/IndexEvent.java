/*
 * Change notice that carries only its source and is handed to IndexListener.indexChanged.
 */
package client.component.search.index;

import java.util.EventObject;

public class IndexEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public IndexEvent(Object source) {
		super(source);
	}

}
