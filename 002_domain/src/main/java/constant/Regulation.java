/*
 * Directions of regulation; toString gives the caption, e.g. "Up" for UP.
 */
package constant;

public enum Regulation {
	UP("Up"),
	DOWN("Down"),
	BOTH("Both");

	private final String caption;

	private Regulation(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
