package client.component.suggestion;

import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A basic model of suggestions for a {@link JComboBox}. The model updates the suggestion list with a new list of suggestions
 * and selects the first suggestion.
 */
public class SuggestionComboBoxModel extends AbstractListModel<String> implements ComboBoxModel<String> {

	/** The list of suggestions */
	private List<String> suggestions = Collections.emptyList();

	/** The selected item */
	private String selected;

	@Override
	public int getSize() {
		return suggestions.size();
	}

	@Override
	public String getElementAt(int index) {
		// Out-of-range indices return null instead of throwing.
		if (index >= 0 && index < suggestions.size()) {
			return suggestions.get(index);
		}
		return null;
	}

	/**
	 * Set a new list of suggestion and updates the data of the elements, which constitute the an available proposals.
	 * Reselects the item which is the first suggestion.
	 * 
	 * @param suggestions the new list of suggestions.
	 */
	public void update(List<String> suggestions) {
		// The old size is used so the event range also covers rows that disappear. For example,
		// shrinking from 4 to 2 items fires 0..4.
		int lastIndex = this.suggestions.size();
		this.suggestions = suggestions;

		// Provide the default selection to enable the auto completion function
		selected = suggestions.size() > 0 ? suggestions.get(0) : null;
		// Note: with -1,-1 the data will be marked as invalid
		fireContentsChanged(this, 0, lastIndex);
	}

	@Override
	public void setSelectedItem(Object selected) {

		// Fires only on a real change, comparing null-safely. The range -1,-1 signals a selection
		// change, not a content change.
		if ((this.selected != null && !this.selected.equals(selected))
				|| (this.selected == null && selected != null)) {
			this.selected = (String) selected;
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public Object getSelectedItem() {
		return selected;
	}
}
