package client.component.search.index;

import client.component.search.Searchable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A searchable index is an index of the searchable objects matched by the pattern
 * set. It is a base implementation of {@link Index} and an atomic index
 * component of composite indices. Atomic indices are backed by a
 * {@link Searchable} object.
 */
public class SearchableIndex extends MatchIndex implements Serializable {

	private Searchable searchable;

	public SearchableIndex(Searchable searchable) {
		this.searchable = searchable;
	}

	@Override
	public final void update() {
		List<Integer> matches = new ArrayList<>();
		Pattern pattern = getPattern();
		// A null pattern yields no matches, but listeners are still notified.
		if (pattern != null) {
			for (int index = 0, size = searchable.getTextCount(); index < size; index++) {
				String text = searchable.getText(index);
				// find() matches a substring anywhere in the text; null texts never match.
				if (text != null && pattern.matcher(text).find()) {
					matches.add(index);
				}
			}
		}
		setMatches(matches);
	}

	@Override
	public final int getTextCount() {
		return searchable.getTextCount();
	}
	
}
