package client.chart.plot.onecategory;

import client.base.LookAndFeelProvider;
import client.chart.Unit;
import client.model.range.PlotRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.OverlayLayout;
import javax.swing.UIManager;

import util.lang.Pair;

/**
 * Display a X-Y scatter plot which maps each X category to one (x,y) pair.
 */
public class XYScatterPlot < X, T > extends OneCategoryPlot < X, T > {

  private static final long serialVersionUID = 1L;
  /**
   * Taken from the look and feel once, when the class loads.
   */
  private static final Color INDICATOR_BACKGROUND = UIManager.getColor( "Table.alternateRowColor" );
  
  private static final int RECTANGLE_SIZE = 10;

  /**
   * Both ranges must be set before coordinates are computed for any data, since computeCoordinate
   * reads their minimums.
   */
  private PlotRange xRange = null;
  private PlotRange yRange = null;
  private IndicatorLines indicatorLines;

  public XYScatterPlot( ) {
    super( Color.WHITE );
    setLayout( new OverlayLayout( this ) );
  }

  /**
   *
   * @return the PlotRange indicating the X-axis (horizontal axis) range.
   */
  public PlotRange getxRange( ) {
    return xRange;
  }

  /**
   * Sets the X-axis (horizontal axis) range for this plot.
   * @param xRange
   */
  public void setxRange( PlotRange xRange ) {
    this.xRange = xRange;
    // When both axes change, use setRanges. Calling setxRange first recomputes using the old or
    // null y range.
    computeCoordinates( );
    revalidate( );
    repaint( );
  }

  /**
   *
   * @return the PlotRange indicating the Y-axis (vertical axis) range.
   */
  public PlotRange getyRange( ) {
    return yRange;
  }

  /**
   * Sets the Y-axis (vertical axis) range for this plot.
   * @param yRange
   */
  public void setyRange( PlotRange yRange ) {
    this.yRange = yRange;
    computeCoordinates( );
    revalidate( );
    repaint( );
  }
  
  /**
   * Sets both the X-axis (horizontal axis) and Y-axis (vertical axis) 
   * range for this plot.
   * @param xRange  the PlotRange object indicating the X axis range
   * @param yRange  the PlotRange object indicating the Y axis range
   */
  public void setRanges( PlotRange xRange, PlotRange yRange ) {
    this.xRange = xRange;
    this.yRange = yRange;
    computeCoordinates( );
    revalidate( );
    repaint( );
  }
  
  /**
   * Sets the indicator lines for the plot.
   * @param indicatorLines the collection of indicator line properties.
   * null indicates no indicator lines.
   */
  public void setIndicatorLines( IndicatorLines indicatorLines ) {
    // Takes effect on the next paint; this setter triggers no repaint.
    this.indicatorLines = indicatorLines;
  }
    
  /**
   * Gets the indicator lines for the plot.
   * @return the collection of indicator line properties.
   */
  public IndicatorLines getIndicatorLines( ) {
    return indicatorLines;
  }

  /**
   * Compute the appropriate pixel coordinates, using PlotRange to scale
   */
  @Override
  protected Point computeCoordinate( Pair < Float, Float > valuePair ) {

    // Scaling uses the current size, so coordinates computed while the size is zero all collapse
    // onto one point.
    Unit unit = getPixelPerUnitSpace( );

    float xMin = xRange.getMin( );
    float yMin = yRange.getMin( );

    // With an x range of 0 to 10 and a width of 200, the scale is 20 pixels per unit, so 2.5 maps
    // to 50. The cast truncates toward zero.
    int xPosition = ( int )( ( valuePair.getFirst( ) - xMin ) * unit.x );
    int yPosition = ( int )( ( valuePair.getSecond( ) - yMin ) * unit.y );
    // With a height of 100 and a y range of 0 to 50, a value of 10 maps to 20 and then to 100 - 20
    // = 80.
    yPosition = getHeight( ) - yPosition;// invert y pixel coordinate (0,0) is at top left corner

    return new Point( xPosition, yPosition );
  }// end computeCoordinate

  /**
   * Return the number pixels per unit of X and Y variable.  For example, if zoomed in, each num. pixel may 
   * correspond to the fraction of one unit of X variable.
   * @return the resulting per-unit pixel space in both the X and Y dimensions
   */
  private Unit getPixelPerUnitSpace( ) {

    Dimension dimensions = this.getSize( );

    // A zero span makes the scale infinite or NaN. The int casts then clamp to the Integer limits
    // or give 0.
    float xSpace = xRange.getMax( ) - xRange.getMin( );
    float ySpace = yRange.getMax( ) - yRange.getMin( );

    float xPixelPerUnit = ( float )( dimensions.getWidth( ) / xSpace );
    float yPixelPerUnit = ( float )( dimensions.getHeight( ) / ySpace );

    Unit pixelPerUnit = new Unit( xPixelPerUnit, yPixelPerUnit );
    return pixelPerUnit;
  }// end getPixelPerUnit
  
  @Override
  protected void paintPlotComponents( Graphics2D g2 ) {    
    
    /*
     * Draw the indicator lines, if appropriate.  Then, draw an outline
     * rectangle, then the data points, and finally the selection.
     */
    paintIndicatorLines( g2 );
    // Order matters: the shading goes beneath the points, and the selection squares are drawn last
    // so they sit on top.
    paintColoredBorder( g2, Color.GRAY, true, true, true, true );
    paintPoints( g2 );    
    paintSelection( g2 ); 
  }

  /**
   * Paint the data points within the clip bounds.
   * @param g2 the Graphics2D object
   */
  protected void paintPoints( Graphics2D g2 ) {

    // collect the entries to be painted
    List < KdTree.Entry < X >> entries;
    Rectangle clipBounds = g2.getClipBounds( );
    // Entries are found by their centre point, so the clip is widened by 3 pixels to catch dots
    // that only partly overlap it.
    if ( clipBounds != null ) {// return everything if null
      // widen the clip bounds slightly
      Rectangle repaintBounds =
          new Rectangle( clipBounds.x - 3, clipBounds.y - 3, clipBounds.width + 6, clipBounds.height + 6 );
      entries = kdTree.getEntries( repaintBounds );
    }
    else {
      entries = kdTree.getEntries( );
    }

    // render the data to the graphics
    int height = getSize( ).height;
    for ( KdTree.Entry < X > entry : entries ) {
      Point p = entry.getPoint( );
      List < X > xCategories = entry.getData( );
      // Only the first category at a shared point is drawn.
      X xCategory = xCategories.get( 0 );
      dataValueRenderer.paint( g2, p, height, xCategory, dataByXCategory.get( xCategory ) );
    }
  }// paintPoints
  
  /**
   * Paint the indicator lines, if any
   * @param g2  the Graphics2D instance
   */
  private void paintIndicatorLines( Graphics2D g2 ) {    
    
    // Don't draw if not needed
    if ( indicatorLines == null )
      return;
        
    Object previousHint = LookAndFeelProvider.enableAntialiasing( g2 );
    // update the indicator lines now in order to have a current drawing polygon
    indicatorLines.update( xRange, yRange, this::computeCoordinate );

    // Shade the background in between the outlines of the indicator lines
    g2.setColor( INDICATOR_BACKGROUND );
    g2.fillPolygon( indicatorLines.getDrawingPolygon( ) );
    
    g2.setColor( Color.LIGHT_GRAY );
    g2.drawPolygon( indicatorLines.getDrawingPolygon( ) );
    // Restores the previous hint so that later painting with this Graphics is not antialiased by
    // this method.
    LookAndFeelProvider.restoreAntialiasingHint( g2, previousHint );
  }// end paintIndicatorLines
  
  /**
   * Draws the current selection for this plot.
   * @param g2 specifies the Graphics2D handle used for drawing.
   */
  private void paintSelection( Graphics2D g2 ) { 
    
    if ( selected.isEmpty( ) ) {
      return;
    }
    Object previousHint = LookAndFeelProvider.enableAntialiasing( g2 );
    
    g2.setColor( Color.BLACK );
    for ( X xCategory : selected ) {
      Point p = coordinatesByCategory.get( xCategory );
      // drawRect with width 9 covers 10 pixels, from p.x - 5 to p.x + 4, which centres the square
      // on the point.
      g2.drawRect( p.x - RECTANGLE_SIZE/2, p.y - RECTANGLE_SIZE/2, RECTANGLE_SIZE - 1, RECTANGLE_SIZE - 1 );
    }
    LookAndFeelProvider.restoreAntialiasingHint( g2, previousHint );
  }// end paintSelection
}// end class XYScatterPlot
