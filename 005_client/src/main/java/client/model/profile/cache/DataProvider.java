/*
 * Self-typed contract: an implementation accepts a handler of its own type through setHandler.
 */
package client.model.profile.cache;

public interface DataProvider<T extends DataProvider<T>> 
{
	public void setHandler(T handler);
}
