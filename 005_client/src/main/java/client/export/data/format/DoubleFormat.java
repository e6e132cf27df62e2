/*
 * Maps a double to its export text; the factory also returns Double::toString as one.
 */
package client.export.data.format;

@FunctionalInterface
public interface DoubleFormat {

    String format(double value);

}
