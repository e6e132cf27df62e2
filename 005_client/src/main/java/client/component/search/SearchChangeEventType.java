/*
 * Kinds of search change fired by the search panel: text edits, explicit highlight requests, and
 * moves to the next or previous match.
 */
package client.component.search;

public enum SearchChangeEventType {
	HIGHLIGHT,
	TEXT,
	NEXT,
	PREVIOUS;
}
