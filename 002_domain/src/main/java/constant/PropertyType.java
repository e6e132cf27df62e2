/*
 * Enumerates the kinds of value a property can hold, each with a display caption and a flag
 * marking whether its values are numeric.
 */
package constant;

public enum PropertyType {
	
	CONSTANT("Constant", false),
	STRING("String", false),
	BASELINK("Baselink", false),
	INTEGER("Integer", true),
	FLOAT("Float", true),
	TIME("Time", true),
	TUPLE("Tuple", false);
		
	private final String caption;
	private final boolean isNumeric;

	private PropertyType(String caption, boolean isNumeric) {
		this.caption = caption;
		this.isNumeric = isNumeric;
	}

	public String getCaption() {
		return caption;
	}
	
	public boolean isNumeric() {
		return isNumeric;
	}
}
