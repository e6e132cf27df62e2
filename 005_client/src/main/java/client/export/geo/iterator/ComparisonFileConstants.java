/*
 * Holds the three titles of the descriptive columns shared by the comparison table writers.
 */
package client.export.geo.iterator;

public class ComparisonFileConstants {
	public static final String HEADER_EXPERIMENT = "experiment number";
	public static final String HEADER_CHIP_NAME = "chip name";
	public static final String HEADER_CHIP_CAPTION = "chip caption org";
}
