package client.chart.plot.onecategory;

import client.model.measureitem.MeasureItem;

import util.lang.Pair;
import util.math.MultiPairedTestResult;

/**
 * Supplies the (x,y) values for a MultiPairedTestResult instance.  Specifically,
 * this method will return the second value as the x-coordinate
 * and the first value as the y-coordinate. 
 */
public class MultiPairedTestResultValuePairExtractor implements ValuePairExtractor < MeasureItem, MultiPairedTestResult > {
  /**
   * The order is swapped: value2 becomes x and value1 becomes y. Both are cast to float before
   * boxing.
   */
  @Override
  public Pair < Float, Float > get( MeasureItem x, MultiPairedTestResult t ) { return new Pair < Float, Float > (
    ( float )t.getValue2(), ( float )t.getValue1() ); }
}// end class MultiPairedTestResultValuePairExtractor
