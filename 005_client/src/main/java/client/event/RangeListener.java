/*
 * Callback contract for Range changes; the element type must be Comparable.
 */
package client.event;

import java.util.EventListener;

public interface RangeListener<T extends Comparable<T>> extends EventListener
{
	public void rangeChanged(RangeChangeEvent<T> e);
}
