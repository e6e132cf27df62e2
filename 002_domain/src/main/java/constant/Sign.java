/*
 * Two signs, each printed by toString as its capitalized caption.
 */
package constant;

public enum Sign {
	POSITIVE("Positive"),
	NEGATIVE("Negative");

	private final String caption;

	private Sign(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
