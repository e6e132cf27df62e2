package client.chart.plot.onecategory;

import util.lang.Pair;

/**
 * Extracts a pair of values (a,b) from a data type in order to create 
 * an x-y plot entry.
 *
 * @param <X>  the data category type.
 * @param <T>  the data type from which the (x,y) pair is extracted.
 */
@FunctionalInterface
public interface ValuePairExtractor <X, T> {  
  /**
   * Called once per category each time coordinates are recomputed, so it runs again after every
   * range or model change.
   */
  public Pair < Float, Float > get( X xCategory, T data );    
}// end interface ValuePairExtractor
