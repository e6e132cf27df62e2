package client.chart.plot.onecategory;

import client.model.measureitem.MeasureItem;

import java.awt.Color;

import util.math.MultiPairedTestResult;

/**
 * Colors a result by comparing its two values.  A result whose first value is
 * less than its second value is colored green (blue in the alternate scheme);
 * any other result is colored red (yellow in the alternate scheme).
 */
public class MultiPairedTestResultColorProvider implements DotColorProvider < MeasureItem, MultiPairedTestResult > {

  private boolean isColorSchemeGreenBlackRed = true;

  @Override
  public Color [ ] getColors( ) {
    if ( isColorSchemeGreenBlackRed ) {
      // Index 0 is the color for a result whose first value is below its second, index 1 for every
      // other result, as in getColor.
      return new Color [ ] { Color.GREEN, Color.RED };
    }
    else {
      return new Color [ ] { Color.BLUE, Color.YELLOW };
    }
  }

  @Override
  public Color getColor( MeasureItem xCategory, MultiPairedTestResult data ) {

    // Equal values, and any comparison with NaN, make < false, so those results take the second
    // color.
    Color color = data.getValue1() < data.getValue2() ?
    isColorSchemeGreenBlackRed ? Color.GREEN : Color.BLUE : 
    isColorSchemeGreenBlackRed ? Color.RED   : Color.YELLOW;

    return color;
  }

  public void setColorSchemeGreenBlackRed( boolean isColorSchemeGreenBlackRed ) {
    this.isColorSchemeGreenBlackRed = isColorSchemeGreenBlackRed;
  }

}// end class MultiPairedTestResultColorProvider
