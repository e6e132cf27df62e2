/*
 * Carries a selection change from a SelectionManager to SelectionListener implementations. It
 * holds the affected Selection, a SelectionEventType that filters such as
 * SelectionChangeEventFilter test, and a list of Activatable objects stored as given. Only a
 * SelectionManager is accepted as source, though getSource returns it as a plain Object.
 */
package client.event;

import client.model.selection.Activatable;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionManager;

import java.util.EventObject;
import java.util.List;

public class SelectionEvent<T> extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	private Selection<T> selection;
	private SelectionEventType type;
	private List<Activatable> activatables;

	public SelectionEvent(SelectionManager<T> source, Selection<T> selection, SelectionEventType type, List<Activatable> activatables)
	{
		super(source);
		this.selection = selection;
		this.type = type;
		this.activatables = activatables;
	}

	public Selection<T> getSelection()
	{
		return selection;
	}

	public SelectionEventType getType()
	{
		return type;
	}
	
	public List<Activatable> getActivatables()
	{
		return activatables;
	}
}
