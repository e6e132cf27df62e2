package client.component.search.index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A match index whose searchables matched are instances of a class rather than fields of a data type.
 * @param <X> the class of the searchable items.
 *
 */
public class ItemMatchIndex<X> extends MatchIndex {

	private final List<X> allItems;
	private Set<X> matchItems = Collections.emptySet();
	
	public ItemMatchIndex(List<X> items) {
		// A read-only view, so changes made through the passed list still show up at the next
		// update.
		allItems = Collections.unmodifiableList(items);
	}

	@Override
	public void update() {
		List<Integer> newMatches = new ArrayList<>(matchItems.size());
		int index = 0;
		for (X item : allItems) {
			if (matchItems.contains(item)) {
				newMatches.add(index);
			}
			index++;
		}
		setMatches(newMatches);
	}
	
	@Override
	public int getTextCount() {
		return allItems.size();
	}
	
	/**
	 * Takes effect only at the next update(), for example through setPattern.
	 */
	public void setMatchItems(Set<X> matchItems) {
		this.matchItems = matchItems;
	}

}
