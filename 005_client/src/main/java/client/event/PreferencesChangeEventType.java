/*
 * Kinds of preference change that a PreferencesChangeEvent can name.
 */
package client.event;

public enum PreferencesChangeEventType 
{
	PREFERRED_NAMING_SCHEME,
	SHOW_GENEL,
	COLOR_SCHEME,
	GENEL_TYPE,
	OPTIONAL_ANNOTATION_COLUMN,
}
