package client.chart.plot.onecategory;

import client.chart.plot.Plot;
import client.chart.plot.lasso.Lasso;
import client.chart.plot.lasso.LassoEvent;
import client.chart.plot.lasso.LassoListener;
import client.chart.selector.Selector;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import util.lang.Pair;

/**
 * Abstract class to display an x-y graph which maps exactly one data category to a single point. 
 */
public abstract class OneCategoryPlot <X, T> extends Plot implements Selector < List < X > > {

  private static final long serialVersionUID = 1L;
  /**
   * Distances are compared squared to avoid a square root: 5 pixels gives a limit of 25.
   */
  private static final double MAX_DISTANCE_FROM_MOUSE = 5;// pixels
  private static final double MAX_SQUARE_MOUSE_DISTANCE = MAX_DISTANCE_FROM_MOUSE * MAX_DISTANCE_FROM_MOUSE;

  // Interactivity
  protected Map < X, T > dataByXCategory = Collections.emptyMap( );
  /**
   * Must be set before updateModel is given any data, because computeCoordinates calls it for
   * every category.
   */
  protected ValuePairExtractor < X, T > valuePairExtractor;
  protected DataToolTipRenderer < X, T > toolTipRenderer;
  protected HashSet < X > selected = new HashSet < X > ( );
  protected Map < X, Point > coordinatesByCategory;
  protected KdTree < X > kdTree;
  private Lasso lasso = new Lasso( this );
  private ListenerManager < SelectorListener < List < X > >, SelectorEvent < List < X > > > 
    selectorListenerManager;// Selection interface

  // Plotting rendering
  protected DataValueRenderer < X, T > dataValueRenderer;

  public OneCategoryPlot( Color bgColor ) {
    super( bgColor );
    lasso.addListener( new LassoSelectionListener( ) );
    addMouseListener( new MouseSelectionListener( ) );
    selectorListenerManager = 
      new ListenerManager < SelectorListener < List < X > >, SelectorEvent < List < X > > >( this, true, 
        SelectorListener::selectorChanged );
  }
  
  @Override
  protected boolean hasContent( ) {
    // The kd-tree exists only after computeCoordinates has run, so callers check this before
    // touching it.
    return !dataByXCategory.isEmpty( );
  }

  /**
   * Updates the underlying model upon which the plot is drawn.  This method is called
   * upon new data being made available.
   * 
   * @param xCategories categories of data
   * @param data        data to be rendered as dots
   */
  public void updateModel( List < X > xCategories, List < T > data ) {
    // Update/reset the state for the new model
    dataByXCategory = createDataByXCategoryMap( xCategories, data );
    // Old categories may have no coordinates in the new model, and getBounds would fail on them.
    // Listeners are not told of this clear.
    selected.clear( );
    // Must come before repaint so that painting reads coordinates for the new data.
    computeCoordinates( );
    revalidate( );
    repaint( );
  }

  /**
   * Creates a map of the data in this plot keyed by the data category,
   * in the order of the given categories.
   * 
   * @param   xCategories an immutable collection of plot categories,
   *          whose size must be consistent with the input data parameter.
   * @param   data  an immutable collection of data to be plotted,
   * whose size must be consistent with the categories parameter.
   * @return  a map of the data in this plot keyed by the data category.
   */
  protected Map < X, T > createDataByXCategoryMap( List < X > xCategories, List < T > data ) {

    // Checked only when assertions are enabled. Otherwise, fewer data than categories throws on a
    // missing index, and extra data is ignored.
    assert xCategories.size( ) == data.size( );

    /*
     * Map each category to its data element, keeping the category order.
     */
    Map < X, T > result = new LinkedHashMap < X, T > ( );
    for ( int iElement = 0; iElement < xCategories.size( ); iElement++ ) {
      // A repeated category overwrites its earlier data but keeps its first position, so the map
      // can be smaller than the lists.
      result.put( xCategories.get( iElement ), data.get( iElement ) );
    }
    return result;
  }// end createDataByXCategoryMap()

  /**
   * Compute coordinates for each xCategory
   */
  protected void computeCoordinates( ) {

    // Rebuilt from scratch because coordinates depend on the extractor, the component size and any
    // scaling used by computeCoordinate.
    kdTree = new KdTree < X > ( );
    coordinatesByCategory = new HashMap < X, Point > ( );

    for ( X xCategory : dataByXCategory.keySet( ) ) {
      Pair < Float, Float > pair = valuePairExtractor.get( xCategory, dataByXCategory.get( xCategory ) );
      Point coordinate = computeCoordinate( pair );
      coordinatesByCategory.put( xCategory, coordinate );
      // An entry's data is a list of categories. Clicks and tool tips use only the first, while
      // the lasso takes all of them.
      kdTree.insert( coordinate, xCategory );
    }
  }// end computeCoordinates

  /** This method determines the placement of an individual data point.  Often
   * used non-linear transformations may result in sample statistics (such as the
   * minimum or maximum) not necessarily mapping to the minimum or maximum X or Y
   * coordinate.
   * 
   * @param pair input Pair of coordinates 
   * @return Output value (potentially transformed) to be drawn "on the screen"
   */
  abstract protected Point computeCoordinate( Pair < Float, Float > pair );
  
  /** This clip bounds safe border already includes the point's radius with some 
   * room to spare.
   */
  private static final int CLIPBOUND_SAFE_BORDER = 12;

  /**
   * @param rect input rectangle
   * @return The same input rectangle with its bounds expanded to incorporate
   * clip bounds.
   * This clip bounds safe border already includes the point's radius with some
   * room to spare.
   *
   */
  private Rectangle getClipBounds( Rectangle rect ) {
    // Mutates and returns the given rectangle. For example, (10, 20, 0, 0) becomes (-2, 8, 24,
    // 24).
    rect.setBounds( 
        rect.x - CLIPBOUND_SAFE_BORDER, 
        rect.y - CLIPBOUND_SAFE_BORDER, 
        rect.width + 2*CLIPBOUND_SAFE_BORDER, 
        rect.height + 2*CLIPBOUND_SAFE_BORDER);
    return rect;
  }// end getClipBounds
  
  /**
   * @param point
   * @return A new rectangle around the point, expanded to incorporate
   * clip bounds.
   */
  private Rectangle getClipBounds(Point point) {
    // A 24 by 24 box centred on the point, wide enough to cover the drawn dot and its selection
    // square.
    return new Rectangle( point.x - CLIPBOUND_SAFE_BORDER, point.y - CLIPBOUND_SAFE_BORDER,
        2*CLIPBOUND_SAFE_BORDER, 2*CLIPBOUND_SAFE_BORDER );
  }// end getClipBounds
  
  /**
   * Return the value pair extractor
   */
  public ValuePairExtractor < X, T > getValuePairExtractor( ) {
    return valuePairExtractor;
  }

  /*
   * Set the value pair extractor
   */
  public void setValuePairExtractor( ValuePairExtractor < X, T > valuePairExtractor ) {
    this.valuePairExtractor = valuePairExtractor;
  }

  /**
   * Returns the DataToolTipRenderer instance field currently controlling generation of a
   * tool tip belonging to this plot.
   *
   * @return the DataToolTipRenderer instance field currently controlling generation of a
   * tool tip belonging to this plot.
   */
  public DataToolTipRenderer < X, T > getDataToolTipRenderer( ) {
    return toolTipRenderer;
  }

  /**
   * Sets the DataToolTipRenderer instance field controlling generation of a tool tip belonging
   * to this plot.
   *
   * @param dataToolTipRenderer the DataToolTipRenderer instance which will control generation
   * of a tool tip belonging to this plot.
   */
  public void setDataToolTipRenderer( DataToolTipRenderer < X, T > dataToolTipRenderer ) {
    this.toolTipRenderer = dataToolTipRenderer;
  }

  /**
   * Get the plot's data value renderer.
   * 
   * @see DataValueRenderer
   * 
   * @return  a DataValueRenderer instance.
   */
  public DataValueRenderer < X, T > getDataValueRenderer( ) {
    return dataValueRenderer;
  }

  /**
   * Set the dots renderer, which will control appearance of the dots
   * representing this plot's data.
   * 
   * @see DataValueRenderer
   * 
   * @param dataValueRenderer an instance to set as the graphics renderer for
   * this plot.
   */
  public void setDataValueRenderer( DataValueRenderer < X, T > dataValueRenderer ) {
    this.dataValueRenderer = dataValueRenderer;
  }

  /**
   * Add a listener to be notified when the selection changes
   * @param listener  the listener
   */
  @Override
  public void addSelectorListener( SelectorListener < List < X > > listener ) {
    selectorListenerManager.addListener( listener );
  }

  @Override
  public boolean isEventFiringEnabled( ) {
    return selectorListenerManager.isEventFiringEnabled( );
  }

  @Override
  public void setEventFiringEnabled( boolean enabled ) {
    selectorListenerManager.setEventFiringEnabled( enabled );
  }

  protected void fireSelectionChanged( ) {
    // Each event carries a fresh copy of the selection, so listeners cannot alter the plot's set.
    selectorListenerManager.fireEvent( ( source ) -> new SelectorEvent < > ( source, getSelected( ) ) );
  }

  @Override
  protected final void paintComponent( Graphics g ) {
    super.paintComponent( g );
    Graphics2D g2 = ( Graphics2D )g;
    paintPlotComponents( g2 );
  }
  
  /**
   * Paint all components of the plot.  Called from paintComponent(), which
   * subclasses cannot override.
   * 
   * @param g2  The Graphics 2 instance.
   */
  protected abstract void paintPlotComponents( Graphics2D g2 );

  /**
   * MouseListener to support the selection of data points.
   */
  private class MouseSelectionListener extends MouseAdapter {
    @Override
    public void mouseClicked( MouseEvent e ) {

      // Only a left click changes the selection; other buttons leave it untouched.
      if ( !SwingUtilities.isLeftMouseButton( e ) ) {
        return;
      }

      Point mouseClick = e.getPoint( );
      KdTree.Entry < X > nearest = getNearest( mouseClick );
      // When several categories share the nearest point, only the first one is toggled or
      // selected.
      X nearestCategory = ( nearest != null ) ? nearest.getData( ).get( 0 ) : null;

      // With Ctrl held, the click toggles one point and repaints only its box. A click away from
      // every point changes nothing and fires no event.
      if ( e.isControlDown( ) ) {
        if ( nearestCategory != null ) {
          if ( !selected.contains( nearestCategory ) ) {
            addToSelection( nearestCategory );
          }
          else {
            removeFromSelection( nearestCategory );
          }
          repaint( getClipBounds( nearest.getPoint() ) );
          fireSelectionChanged( );
        }
      }
      else {
        // not control
        Rectangle bounds = getBounds( selected );
        selected.clear( );
        repaint( getClipBounds( bounds ) );
        if ( nearestCategory != null ) {
          addToSelection( nearestCategory );
          repaint( getClipBounds( nearest.getPoint( ) ) );
        }
        // Fires even when nothing was selected before and nothing was hit.
        fireSelectionChanged( );
      }
    }
  }// end class MouseSelectionListener

  /**
   * This implementation of LassoListener is responsible for selecting the
   * OneCategoryPlot data categories contained within the polygonal lasso.  
   */
  private class LassoSelectionListener implements LassoListener {

    @Override
    /**
     * Called by the Lasso class upon completion of the lasso.
     */
    public void lassoFinished( LassoEvent e ) {

      // Without Ctrl the lasso replaces the selection. With Ctrl it only adds, and never
      // deselects.
      if ( !e.isControlDown( ) ) {
        // not control
        Rectangle bounds = getBounds( selected );
        selected.clear( );
        repaint( getClipBounds( bounds ) );
      }
      // find the categories contained within the polygon
      Polygon polygon = e.getPolygon( );
      addContainedCategories( polygon );
      // The repaint covers only the lasso's bounding box plus the border, since only points inside
      // it could have changed.
      repaint( getClipBounds( polygon.getBounds( ) ) );
      fireSelectionChanged( );
    }
  }// end class LassoSelectionListener

  /**
   * Adds the X categories contained within the polygon to the selection.
   * @param lasso polygon for identifying X categories
   */
  private void addContainedCategories( Polygon lasso ) {

    if ( !hasContent( ) ) return;

    // A cheap bounding-box query on the tree narrows the candidates, then the exact polygon test
    // filters them.
    List < KdTree.Entry < X >> entries = kdTree.getEntries( lasso.getBounds( ) );
    for ( KdTree.Entry < X > entry : entries ) {
      Point p = entry.getPoint( );
      if ( lasso.contains( p ) ) {
        List < X > xCategories = entry.getData( );
        for ( X xCategory : xCategories ) {
          addToSelection( xCategory );
        }
      }
    }
  }// end addContainedCategories

  /**
   * Returns null when there is no data or the nearest point is not strictly within 5 pixels. A
   * point offset by (3, 4) gives 25, which is not below 25, so it is not picked.
   */
  private KdTree.Entry < X > getNearest( Point p ) {// null if beyond MAX_DISTANCE_FROM_MOUSE
    KdTree.Entry < X > result = null;
    if ( !hasContent( ) ) return result;
    KdTree.Entry < X > nearest = kdTree.getNearest( p );
    Point point = nearest.getPoint( );
    double distance = p.distanceSq( point.x, point.y );
    if ( distance < MAX_SQUARE_MOUSE_DISTANCE ) {
      result = nearest;
    }
    return result;
  }

  /**
   * Add one data category to the current selection set.
   * @param category the data category to add
   */
  private void addToSelection( X category ) {
    selected.add( category );
  }// end addToSelection

  /**
   * Removes a category from the current selection set.
   * @param category
   */
  private void removeFromSelection( X category ) {
    selected.remove( category );
  }// end removeFromSelection

  /**
   * Clears the current selection set.
   */
  @Override
  public void clearSelection( ) {
    // Unlike the mouse and lasso paths, this clear fires no selection event.
    selected.clear( );
    revalidate( );
    repaint( );
  }// end clearSelection
  
  /**
   * Return a list of the categories in the current selection set.
   * @return the category of each point in the current selection set.
   * Order is not guaranteed.
   */
  @Override
  public List < X > getSelected( ) {
    // Copied from a HashSet, so the order can differ between calls.
    return new ArrayList < X > ( selected );
  }// end getSelected

  /**
   * This method, without scrolling, sets the selected data categories to
   * categories as well as repaints the plot to reflect the change to the
   * selection model.
   * 
   * @param categories the category of each point to be added to the current
   * selection set.
   */
  @Override
  public void setSelected( List < X > categories ) {
    setSelected( categories, false );
  }// end setSelected

  /**
   * This method sets the selected data categories to
   * categories as well as repaints the plot to reflect the change to the
   * selection model.
   * 
   * @param categories the category of each point to be added to the current
   * selection set.
   * @param shouldScroll whether the plot should scroll, if necessary, to fit the selection
   * @return true if any of the categories is not present in the plot's data
   */
  @Override
  public boolean setSelected( List < X > categories, boolean shouldScroll ) {

    // Replaces the whole selection and fires no event. Categories not in the current model are
    // dropped.
    selected.clear( );
    boolean changed = false;

    // restrict selection to the data keys available in the set of model data
    for ( X category : categories ) {
      if ( dataByXCategory.containsKey( category ) ) {
        selected.add( category );
      }
      else {
        // The result is true when any requested category was missing from the model, not when the
        // selection differs from before.
        changed = true;
      }
    }

    // Skipped when empty because getBounds of no categories gives a sentinel rectangle far off
    // screen.
    if ( shouldScroll && !selected.isEmpty( ) ) {
      // scroll to fit the selection
      Rectangle bounds = getBounds( selected );
      scrollRectToVisible( bounds );
    }

    // make the plot reflect the current selection
    revalidate( );
    repaint( );
    return changed;
  }// end setSelected

  /**
   * Sets the lasso line color.
   *
   * @param lassoColor line color
   */
  public void setLassoColor( Color lassoColor ) {
    lasso.setColor( lassoColor );
  }// end setLassoColor
  
  @Override
  public String getToolTipText( MouseEvent event ) {
    if ( toolTipRenderer != null && dataByXCategory != null && hasContent( ) ) {
      KdTree.Entry < X > nearest = getNearest( event.getPoint( ) );
      if ( nearest != null ) {
        X item = nearest.getData( ).get( 0 );
        return toolTipRenderer.getToolTipText( item, dataByXCategory.get( item ) );
      }
    }
    return super.getToolTipText( event );
  }// end getToolTipText

  /**
   * Return the bounding rectangle containing the points of the given categories.
   * @param categories the data categories to bound
   * @return rectangle bounding the points of the given categories.
   */
  private Rectangle getBounds( HashSet < X > categories ) {
    
    // With no categories the sentinels remain. The width and height wrap to 1 at
    // (Integer.MAX_VALUE, Integer.MAX_VALUE), far outside the component.
    Point min = new Point( Integer.MAX_VALUE, Integer.MAX_VALUE );
    Point max = new Point( Integer.MIN_VALUE, Integer.MIN_VALUE );

    // traverse each category
    for ( X category : categories ) {

      // Every category passed in must have coordinates. updateModel and setSelected keep the
      // selection within the model for this reason.
      Point point = coordinatesByCategory.get( category );
      min.x = Math.min( min.x, point.x );
      min.y = Math.min( min.y, point.y );
      max.x = Math.max( max.x, point.x );
      max.y = Math.max( max.y, point.y );
    }

    return new Rectangle( min.x, min.y, max.x - min.x, max.y - min.y );
  }// end getBounds
}
