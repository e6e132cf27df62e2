package client.chart.decorator.tickmarks;

/**
 * Enum für die Zeichenrichtung der Ticks.
 */
public enum DrawDirection
{
    /** Oben. */
    UP,
    /** Unten. */
    DOWN
}
