/*
 * Two-way vertical alignment choice: top or bottom.
 */
package client.chart;

public enum VerticalAlignment {
	TOP,
	BOTTOM
}
