/*
 * Kinds of content change that a ContentChangeEvent can report.
 */
package client.event;

public enum ContentChangeEventType
{
	UPDATE,
	RESET,
	DONE,
	PROFILE,
}
