/*
 * Two-way horizontal alignment choice: left or right.
 */
package client.chart;

public enum HorizontalAlignment {
    LEFT,
    RIGHT
}
