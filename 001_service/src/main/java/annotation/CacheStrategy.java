/*
 * Four caching modes that a Cache annotation can select.
 */
package annotation;

public enum CacheStrategy {
	NONE, COLLECTIVE, DISCRIMINATING_LIST, DISCRIMINATING_MAP
}
