/*
 * Contract for a searchable component: it exposes its index and texts by position, and takes
 * highlight patterns and a selection where -1 means none.
 */
package client.component.search;

import client.component.search.index.Index;

import java.util.regex.Pattern;

public interface Searchable
{
	public Index getIndex();

	public int getTextCount();

	public String getText(int position);

	public void setHighlightPattern(Pattern pattern);

	public int getSelectedPosition();

	public void setSelectedPosition(int selectedPosition);

	public void clearSelection();
}
