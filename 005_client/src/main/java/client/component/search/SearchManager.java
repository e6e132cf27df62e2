/*
 * Coordinates several searchable components through one composite index, acting as the listener
 * for search changes raised by a SearchFeedback source. A TEXT change sets the pattern on the
 * composite index, and TEXT and HIGHLIGHT changes pass the pattern to every searchable for
 * highlighting. NEXT and PREVIOUS move the selection across searchables using global positions and
 * report the match index to the feedback. The eventFiringEnabled flag gates both incoming search
 * events and index-change notifications; beginUpdate and endUpdate pair around bulk changes. The
 * feedback is remembered from the last search event, so index changes report nothing until a first
 * event arrives.
 */
package client.component.search;

import client.component.search.index.CompositeIndex;
import client.component.search.index.Index;
import client.component.search.index.IndexEvent;
import client.component.search.index.IndexListener;
import client.component.search.index.MergedCompositeIndex;
import client.component.search.index.OrderedCompositeIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import util.lang.Pair;

public class SearchManager implements SearchListener
{
	/**
	 * Kept in insertion order; getFirstSelected and notifyPositionChanged walk it in this order.
	 */
	private final List<Searchable>       searchables=new ArrayList<>();

	private final CompositeIndex         compositeIndex;

	private boolean                      eventFiringEnabled=true;

	private SearchFeedback               feedback;

	public SearchManager()
	{
		compositeIndex=new OrderedCompositeIndex();
		compositeIndex.addIndexListener(
			new IndexListener()
			{
				@Override
				public void indexChanged(IndexEvent event)
				{
					// Index changes while firing is disabled are dropped; endUpdate makes up for
					// them with one notifyIndexChanged call.
					if (eventFiringEnabled)
						notifyIndexChanged();
				}
			}
		);
	}

	public void add(Searchable searchable)
	{
		searchables.add(searchable);
		compositeIndex.add(searchable.getIndex());
	}

	public void remove(Searchable searchable)
	{
		searchables.remove(searchable);
		compositeIndex.remove(searchable.getIndex());
	}

	/**
	 * All given searchables share one MergedCompositeIndex, which is added to the composite index
	 * as a single sub-index.
	 */
	public void addMerged(Searchable... searchables)
	{
		this.searchables.addAll(Arrays.asList(searchables));

		MergedCompositeIndex mergedCompositeIndex=new MergedCompositeIndex();
		for (Searchable searchable:searchables)
			mergedCompositeIndex.add(searchable.getIndex());
		this.compositeIndex.add(mergedCompositeIndex);
	}

	@Override
	public void searchChanged(SearchChangeEvent event)
	{
		if (!eventFiringEnabled)
			return;

		// The event source must be a SearchFeedback, otherwise the cast throws; it is kept so
		// later index changes can report to it.
		feedback=(SearchFeedback)event.getSource();

		SearchChangeEventType eventType=event.getEventType();
		switch (eventType)
		{
			case HIGHLIGHT:
				// HIGHLIGHT only repaints with the pattern, while TEXT also re-runs matching by
				// setting the pattern on the index.
				notifyHighlightPatternChanged(event.getPattern());
				break;

			case TEXT:
				compositeIndex.setPattern(event.getPattern());
				notifyHighlightPatternChanged(event.getPattern());
				break;

			case NEXT:
			case PREVIOUS:
				// With no matches nothing is selected and the feedback position is left unchanged.
				if (compositeIndex.getMatchCount()==0)
					break;

				int adjacentGlobalPosition=-1;

				Pair<Index, Integer> firstSelected=getFirstSelected();

				// When no searchable has a selection, navigation starts at the first match instead
				// of stepping from a position.
				if (firstSelected==null)
					adjacentGlobalPosition=compositeIndex.getFirstMatch();
				else
				{
					boolean forward=eventType==SearchChangeEventType.NEXT;
					adjacentGlobalPosition=compositeIndex.getAdjacent
					(
						getGlobalPosition(firstSelected),
						forward
					);
				}

				// The feedback receives the match index, while notifyPositionChanged needs the raw
				// global position to find the owning searchable.
				feedback.setPosition(compositeIndex.searchIndexToMatchIndex(adjacentGlobalPosition));
				notifyPositionChanged(adjacentGlobalPosition);
				break;
		}
	}

	public boolean isEventFiringEnabled()
	{
		return eventFiringEnabled;
	}

	public void setEventFiringEnabled(boolean eventFiringEnabled)
	{
		this.eventFiringEnabled=eventFiringEnabled;
	}

	public void beginUpdate()
	{
		setEventFiringEnabled(false);
	}

	public void endUpdate()
	{
		setEventFiringEnabled(true);
		notifyIndexChanged();
	}

	/**
	 * Returns the index and local position of the first searchable, in list order, whose selected
	 * position is not -1, or null when none has a selection.
	 */
	private Pair<Index, Integer> getFirstSelected()
	{
		for (Searchable searchable:searchables)
		{
			int selectedPosition=searchable.getSelectedPosition();
			if (selectedPosition!=-1)
				return new Pair<>(searchable.getIndex(), selectedPosition);
		}

		return null;
	}

	/**
	 * Converts a sub-index local position into a position across the whole composite index.
	 */
	private int getGlobalPosition(Pair<Index, Integer> subIndexAndLocalPosition)
	{
		Index subIndex=subIndexAndLocalPosition.getFirst();
		int localPosition=subIndexAndLocalPosition.getSecond();
		int globalPosition=compositeIndex.toGlobalPosition(subIndex, localPosition);
		return globalPosition;
	}

	private void notifyPositionChanged(int globalPosition)
	{
		if (compositeIndex.getMatchCount()==0)
			return;

		// Maps the global position back to its sub-index and local position, then selects it in
		// the searchable owning that index (matched by identity) and clears every other one, so
		// afterwards only one searchable holds a selection.
		Pair<Index, Integer>       subIndexAndLocalPosition=compositeIndex.getSubIndexAndLocalPosition(globalPosition);
		Index                      subIndex=subIndexAndLocalPosition.getFirst();
		int                        localPosition=subIndexAndLocalPosition.getSecond();
		Searchable                 searchable;

		searchable=null;
		for (Searchable s:searchables)
		{
			if (s.getIndex()==subIndex)
				searchable=s;
			else
				s.clearSelection();
		}

		searchable.setSelectedPosition(localPosition);
	}

	private void notifyHighlightPatternChanged(Pattern pattern)
	{
		for (Searchable searchable:searchables)
			searchable.setHighlightPattern(pattern);
	}

	private void notifyIndexChanged()
	{
		if (feedback==null)
			return;

		// The match count is reported even when it is zero; only the position update is skipped
		// then.
		int matchCount=compositeIndex.getMatchCount();

		feedback.setMatchCount(matchCount);

		if (matchCount==0)
			return;

		Pair<Index, Integer>       firstSelected=getFirstSelected();
		int                        globalPosition=(firstSelected==null)?compositeIndex.getFirstMatch():getGlobalPosition(firstSelected);

		// The start position is passed through getAdjacent backward and then forward, so the
		// reported position comes from the index adjacency rather than the raw selection.
		int                        adjacentGlobalPosition=compositeIndex.getAdjacent
		(
			compositeIndex.getAdjacent(globalPosition, false),
			true
		);

		feedback.setPosition(compositeIndex.searchIndexToMatchIndex(adjacentGlobalPosition));
	}
}
