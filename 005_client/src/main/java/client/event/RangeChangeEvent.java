/*
 * Event carrying the changed Range; T is unbounded here, while RangeListener requires Comparable
 * elements.
 */
package client.event;

import client.model.range.Range;

import java.util.EventObject;

public class RangeChangeEvent<T> extends EventObject
{
	private static final long serialVersionUID = 1L;

	private Range<T> range;

	public RangeChangeEvent(Object source, Range<T> range)
	{
		super(source);
		this.range = range;
	}

	public Range<T> getRange()
	{
		return range;
	}
}
