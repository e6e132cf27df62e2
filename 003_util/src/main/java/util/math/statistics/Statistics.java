/*
 * Serializable marker type implemented by the statistics result classes.
 */
package util.math.statistics;

import java.io.Serializable;

public interface Statistics extends Serializable 
{}
