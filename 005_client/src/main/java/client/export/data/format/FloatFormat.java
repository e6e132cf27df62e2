/*
 * Maps a float to its export text, for example a percentile cell.
 */
package client.export.data.format;

@FunctionalInterface
public interface FloatFormat {

    String format(float value);

}
