package client.chart;

/**
 * Number of pixels per data unit along x and y.
 */
public class Unit {
	public float x;
	public float y;

	public Unit() {
	}

	public Unit(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
