package client.component.search.index;

import java.util.List;
import java.util.regex.Pattern;

/**
 * An index manages a search on an object that is searchable. It contains the matches and provides functions to navigate
 * between them, and convert the search indices to match indices and the other way around.
 * <p>
 * The table below represents the different indices objects in an example
 * object index are the positions in the searchable sequence and match index are the "search result list". In this
 * example, there are 5 search indices and 3 match indices.
 * <table border="1" frame="void" rules="all" cellpadding="0" cellspacing="0">
 * <tr><th outlined="false">Searchable record</th><th outlined="false">Search index</th><th outlined="false">Match index</th></tr>
 * <tr><td>Hello world</td><td>0</td><td>0</td></tr>
 * <tr><td>Hello again</td><td>1</td><td>---</td></tr>
 * <tr><td>Goodbye world</td><td>2</td><td>1</td></tr>
 * <tr><td>never mind</td><td>3</td><td>---</td></tr>
 * <tr><td>hello</td><td>4</td><td>2</td></tr>
 * </table>
 */
public interface Index {
	
	/** Sets the search pattern, update the index. */
	void setPattern(Pattern pattern);
	
	/** Returns the search pattern of this index or {@code null} if not set. */
	Pattern getPattern();
	
	/** Performs an update of the index based on the search pattern previously set. */
	void update();
	
	/** Returns the list of the result matches. */
	List<Integer> getMatches();
	
	/** 
	 * Returns the number of results matching the pattern. 
	 */
	int getMatchCount();
	
	/** Returns the position of the first match, or -1 if there is none. */
	int getFirstMatch();
	
	/** Returns the number of texts searched. */
	int getTextCount();
	
	/**
	 * True when no match lies before index, or when there is no match at all.
	 */
	boolean isAtStart(int index);
	
	/**
	 * True when no match lies after index, or when there is no match at all.
	 */
	boolean isAtEnd(int index);
	
	/** Returns the position selected when {@code next} or {@code previous} is used. */
	int getAdjacent(int index, boolean forward);

	/**
	 * Maps a position to its place in the match list; in the table above, search index 4 gives
	 * match index 2.
	 */
	int searchIndexToMatchIndex(int index);
	
	/**
	 * Listeners are notified after the matches are recomputed.
	 */
	void addIndexListener(IndexListener listener);
	
	void removeIndexListener(IndexListener listener);
}
