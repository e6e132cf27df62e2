package client.chart.legend;

/**
 * Marker interface for legend components.
 */
public interface Legend {

}
