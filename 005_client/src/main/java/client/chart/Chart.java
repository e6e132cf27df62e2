/*
 * Lays out a chart on a GridBagLayout. From top to bottom it holds any number of top-most rows,
 * then a three-row band, then any number of bottom-most rows. The band's rows hold the headers,
 * then the plot with its y controller and y decorators, then the footers and bottom x decorator.
 * Columns run y controller (0), left y decorator (1), plot and x decorators (2) and right y
 * decorator (3); leads span columns 0-1 and tails span columns 3-4. Every band and bottom position
 * is computed from topMostY when its method runs, and earlier placements are never moved, so all
 * top-most rows must be added before anything else. Top and bottom rows are recorded by index so
 * that a whole row can later be swapped out.
 */
package client.chart;

import client.chart.controller.YController;
import client.chart.plot.Plot;
import client.component.GVPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import util.MapUtils;

/**
 * This chart allows for columns to be set around the plot for header labels, axis labels, decorations etc.
 */
public class Chart extends GVPanel implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int NUM_MIN_ROWS = 4;

    /**
     * Components of each top-most row, keyed by grid row, which for top rows is also the row's
     * index from the top.
     */
    private final Map<Integer, List<Component>> topMostComponentsByIndex;
    private XDecorator topXDecorator;
    private JComponent yControllerHeader;
    private YController<?> yController;
    private JComponent yControllerFooter;
    private JComponent leftYDecoratorHeader;
    private YDecorator leftYDecorator;
    private JComponent leftYDecoratorFooter;
    private Plot plot;
    private JComponent rightYDecoratorHeader;
    private YDecorator rightYDecorator;
    private JComponent rightYDecoratorFooter;
    private XDecorator bottomXDecorator;
    /**
     * Components of each bottom-most row, keyed by index below the band, 0 being the first bottom
     * row, not by grid row.
     */
    private final Map<Integer, List<Component>> bottomMostComponentsByIndex;

	/**
	 * Count of top-most rows added through the public add methods; the band's header row is
	 * topMostY + 1.
	 */
	private int topMostY= 0;
	/**
	 * Count of bottom-most rows added; the next one goes to grid row topMostY + 4 + bottomMostY.
	 */
	private int bottomMostY= 0;

    /**
     * Kept so that the expandable checks can read the layout's weight arrays directly.
     */
    private final GridBagLayout gridBagLayout;

    public Chart() {
        super( Color.WHITE );

        gridBagLayout= new GridBagLayout();
        // Six columns and eight rows start at zero minimum size and zero weight. The last entry of
        // each weight array is the smallest positive double, which the expandable checks skip.
        gridBagLayout.columnWidths= new int[] { 0, 0, 0, 0, 0, 0 };
        gridBagLayout.rowHeights= new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        gridBagLayout.columnWeights= new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights= new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout( gridBagLayout );

        // Empty padding of 20 pixels at the top, 10 at the left, 20 at the bottom and 20 at the
        // right.
        setBorder( BorderFactory.createEmptyBorder( 20, 10, 20, 20 ) );

        topMostComponentsByIndex= new HashMap<>();
        bottomMostComponentsByIndex= new HashMap<>();
    }

    /**
     * Puts a lead alone in the next top-most row and advances the row count.
     */
    public void addTopMostLead( JComponent topMostLead ) {
        addTopMostLead( topMostLead, topMostY );
        topMostY++;
    }

    /**
     * The lead spans columns 0 and 1, the y controller and left decorator columns, and fills its
     * cell.
     */
    private void addTopMostLead( JComponent topMostLead, int gridY ) {
        GridBagConstraints gbc_lead= new GridBagConstraints();
        gbc_lead.anchor= GridBagConstraints.SOUTHEAST;
        gbc_lead.insets= new Insets( 0, 0, 5, 5 );
        gbc_lead.fill= GridBagConstraints.BOTH;
        gbc_lead.gridx= 0;
        gbc_lead.gridy= gridY;
        gbc_lead.gridwidth= 2;
        safeAdd( topMostLead, gbc_lead );

        // Recording it under its row lets setTopMostLead and setTopMostComponent find and remove
        // it later.
        MapUtils.addMultiMapValue( topMostComponentsByIndex, Integer.valueOf( gridY ), topMostLead );
    }

    /**
     * Replaces whatever is recorded for row topY with a lead. The old components are taken off the
     * panel, and the row's list is reset so they do not linger in the map; topMostY stays
     * unchanged.
     */
    public void setTopMostLead(JComponent topMostLead, int topY) {
        List<Component> components= topMostComponentsByIndex.get( Integer.valueOf( topY ) );
        safeRemoveTopComponents( components );
        topMostComponentsByIndex.put( Integer.valueOf( topY ), new ArrayList<Component>() );
        addTopMostLead( topMostLead, topY );
    }

    /**
     * Adds the main, lead and tail parts of one item to the same new top-most row, then advances
     * the count once.
     */
    public void addTopMostComponent( TripartiteXComponent topMostComponent ) {
        addTopMostComponent( topMostComponent, topMostY );
        topMostY++;
    }

    private void addTopMostComponent( TripartiteXComponent topMostComponent, int gridY ) {
        addTopMostMainComponent( topMostComponent.getMainComponent(), gridY );
        addTopMostLead( topMostComponent.getLeadComponent(), gridY );
        addTopMostTail( topMostComponent.getTailComponent(), gridY );
    }

    /**
     * Puts a main component alone in the next top-most row, in column 2.
     */
    public void addTopMostMainComponent( JComponent component ) {
        addTopMostMainComponent( component, topMostY );
        topMostY++;
    }

    /**
     * Main parts go in column 2, the plot's column, so they line up with the plot's width.
     */
    private void addTopMostMainComponent( JComponent mainComponent, int gridY ) {
        GridBagConstraints gbc_mainComponent= new GridBagConstraints();
        gbc_mainComponent.anchor= GridBagConstraints.SOUTH;
        gbc_mainComponent.insets= new Insets( 0, 0, 5, 5 );
        gbc_mainComponent.fill= GridBagConstraints.BOTH;
        gbc_mainComponent.gridx= 2;
        gbc_mainComponent.gridy= gridY;
        safeAdd( mainComponent, gbc_mainComponent );

        MapUtils.addMultiMapValue( topMostComponentsByIndex, Integer.valueOf( gridY ), mainComponent );
    }

    /**
     * Works like setTopMostLead, but installs all three parts of the item in row topY.
     */
    public void setTopMostComponent(TripartiteXComponent topMostComponent, int topY) {
        List<Component> components= topMostComponentsByIndex.get( Integer.valueOf( topY ) );
        safeRemoveTopComponents( components );
        topMostComponentsByIndex.put( Integer.valueOf( topY ), new ArrayList<Component>() );
        addTopMostComponent( topMostComponent, topY );
    }

    /**
     * Puts a tail alone in the next top-most row.
     */
    public void addTopMostTail( JComponent topMostTail ) {
        addTopMostTail( topMostTail, topMostY );
        topMostY++;
    }

    /**
     * The tail spans columns 3 and 4, the right decorator column and the last column after it.
     */
    private void addTopMostTail( JComponent topMostTail, int gridY ) {
        GridBagConstraints gbc_tail= new GridBagConstraints();
        gbc_tail.anchor= GridBagConstraints.NORTHEAST;
        gbc_tail.insets= new Insets( 0, 0, 5, 5 );
        gbc_tail.fill= GridBagConstraints.BOTH;
        gbc_tail.gridx= 3;
        gbc_tail.gridy= gridY;
        gbc_tail.gridwidth= 2;
        safeAdd( topMostTail, gbc_tail );

        MapUtils.addMultiMapValue( topMostComponentsByIndex, Integer.valueOf( gridY ), topMostTail );
    }

    /**
     * Puts the x decorator above the plot in row topMostY + 1. The old decorator is removed first,
     * and a null argument just clears the slot.
     */
    public void setTopXDecorator( XDecorator topXDecorator ) {
        safeRemove( this.topXDecorator );
        this.topXDecorator= topXDecorator;
        GridBagConstraints gbc_boundXDecorator= new GridBagConstraints();
        gbc_boundXDecorator.anchor= GridBagConstraints.SOUTH;
        gbc_boundXDecorator.insets= new Insets( 0, 0, 0, 5 );
        gbc_boundXDecorator.fill= GridBagConstraints.HORIZONTAL;
        gbc_boundXDecorator.gridx= 2;
        gbc_boundXDecorator.gridy= topMostY + 1;
        safeAdd( topXDecorator, gbc_boundXDecorator );
    }

    /**
     * The cast makes the call resolve to the XDecorator overload; without it Java would pick this
     * more specific overload again and recurse forever.
     */
    public void setTopXDecorator( TripartiteXDecorator topXDecorator ) {
        setTopXDecorator( (XDecorator) topXDecorator );
        // The lead and tail fill the left and right y decorator header cells, replacing any
        // headers set by setLeftYDecorator or setRightYDecorator; a later call to those replaces
        // them in turn.
        setLeftYDecoratorHeader( topXDecorator.getLeadComponent() );
        setRightYDecoratorHeader( topXDecorator.getTailComponent() );
    }

    /**
     * This cell sits above the y controller, in column 0 of the header row; a null component only
     * removes the previous header.
     */
    private void setYControllerHeader( JComponent component ) {
        safeRemove( yControllerHeader );
        this.yControllerHeader= component;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.SOUTHEAST;
        gbc.insets= new Insets( 0, 0, 5, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 0;
        gbc.gridy= topMostY + 1;
        safeAdd( component, gbc );
    }

    /**
     * Puts the controller's main component in column 0 of the plot row and refreshes its header
     * and footer; passing null clears the header and footer too.
     */
    public void setYController( YController<?> yController ) {
        safeRemove( this.yController );
        this.yController= yController;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.EAST;
        gbc.insets= new Insets( 0, 0, 0, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 0;
        gbc.gridy= topMostY + 2;

        if (yController != null) {
            JComponent mainComponent= yController.getMainComponent();

            safeAdd( mainComponent, gbc );

            setYControllerHeader( yController.getHeaderComponent() );
            setYControllerFooter( yController.getFooterComponent() );
        }
        else {
            setYControllerHeader( null );
            setYControllerFooter( null );
        }
    }

    /**
     * This cell sits below the y controller, in column 0 of footer row topMostY + 3.
     */
    private void setYControllerFooter( JComponent component ) {
        safeRemove( yControllerFooter );
        this.yControllerFooter= component;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.NORTHEAST;
        gbc.insets= new Insets( 0, 0, 5, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 0;
        gbc.gridy= topMostY + 3;
        safeAdd( component, gbc );
    }

    /**
     * The lead of a tripartite top x decorator shares this cell, so whichever setter runs last
     * owns it.
     */
    private void setLeftYDecoratorHeader( JComponent component ) {
        safeRemove( leftYDecoratorHeader );
        this.leftYDecoratorHeader= component;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.SOUTHEAST;
        gbc.insets= new Insets( 0, 0, 5, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 1;
        gbc.gridy= topMostY + 1;
        safeAdd( component, gbc );
    }

    /**
     * Goes in column 1 of the plot row. VERTICAL fill stretches the decorator to the row's height
     * while it keeps its own width, and its header and footer are refreshed as well.
     */
    public void setLeftYDecorator( YDecorator leftYDecorator ) {
        safeRemove( this.leftYDecorator );
        this.leftYDecorator= leftYDecorator;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.EAST;
        gbc.insets= new Insets( 0, 0, 0, 0 );
        gbc.fill= GridBagConstraints.VERTICAL;
        gbc.gridx= 1;
        gbc.gridy= topMostY + 2;

        if (leftYDecorator != null) {
            safeAdd( leftYDecorator.getMainComponent(), gbc );
            setLeftYDecoratorHeader( leftYDecorator.getHeaderComponent() );
            setLeftYDecoratorFooter( leftYDecorator.getFooterComponent() );
        }
        else {
            setLeftYDecoratorHeader( null );
            setLeftYDecoratorFooter( null );
        }
    }

    /**
     * Column 1 of the footer row, beside the bottom x decorator.
     */
    private void setLeftYDecoratorFooter( JComponent component ) {
        safeRemove( leftYDecoratorFooter );
        this.leftYDecoratorFooter= component;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.NORTHEAST;
        gbc.insets= new Insets( 0, 0, 5, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 1;
        gbc.gridy= topMostY + 3;
        safeAdd( component, gbc );
    }

    /**
     * With fill NONE and a NORTHWEST anchor, the plot keeps its preferred size in the top-left
     * corner of its cell instead of stretching.
     */
    public void setPlot( Plot plot ) {
        safeRemove( this.plot );
        this.plot= plot;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.insets= new Insets( 0, 0, 0, 5 );
        gbc.fill= GridBagConstraints.NONE;
        gbc.gridx= 2;
        gbc.gridy= topMostY + 2;
        safeAdd( plot, gbc );
    }

    /**
     * The tail of a tripartite top x decorator shares this cell, so whichever setter runs last
     * owns it.
     */
    public void setRightYDecoratorHeader( JComponent yAxisDecoratorHeader ) {
        safeRemove( rightYDecoratorHeader );
        this.rightYDecoratorHeader= yAxisDecoratorHeader;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.SOUTHWEST;
        gbc.insets= new Insets( 0, 0, 5, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 3;
        gbc.gridy= topMostY + 1;
        safeAdd( yAxisDecoratorHeader, gbc );
    }

    /**
     * Mirrors setLeftYDecorator in column 3, except that BOTH fill lets the decorator take its
     * whole cell.
     */
    public void setRightYDecorator( YDecorator rightYDecorator ) {
        safeRemove( this.rightYDecorator );
        this.rightYDecorator= rightYDecorator;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.WEST;
        gbc.insets= new Insets( 0, 0, 0, 0 );
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 3;
        gbc.gridy= topMostY + 2;

        if (rightYDecorator != null) {
            safeAdd( rightYDecorator.getMainComponent(), gbc );
            setRightYDecoratorHeader( rightYDecorator.getHeaderComponent() );
            setRightYDecoratorFooter( rightYDecorator.getFooterComponent() );
        }
        else {
            setRightYDecoratorHeader( null );
            setRightYDecoratorFooter( null );
        }
    }

    /**
     * No insets are set here, so the default of zero applies, unlike the 5-pixel bottom gap of the
     * left footer.
     */
    public void setRightYDecoratorFooter( JComponent yAxisDecoratorFooter ) {
        safeRemove( rightYDecoratorFooter );
        this.rightYDecoratorFooter= yAxisDecoratorFooter;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.BOTH;
        gbc.gridx= 3;
        gbc.gridy= topMostY + 3;
        safeAdd( yAxisDecoratorFooter, gbc );
    }

    /**
     * Sits below the plot in column 2 of row topMostY + 3, sharing that row with the y footers.
     */
    public void setBottomXDecorator( XDecorator bottomXDecorator ) {
        safeRemove( this.bottomXDecorator );
        this.bottomXDecorator= bottomXDecorator;
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.anchor= GridBagConstraints.NORTH;
        gbc.insets= new Insets( 0, 0, 0, 5 );
        gbc.fill= GridBagConstraints.HORIZONTAL;
        gbc.gridx= 2;
        gbc.gridy= topMostY + 3;
        safeAdd( bottomXDecorator, gbc );
    }

    /**
     * Example: with topMostY 2 and bottomMostY 0, the lead lands in grid row 6 and is recorded
     * under key 0.
     */
    public void addBottomMostLead( JComponent bottomMostLead ) {
        addBottomMostLead( bottomMostLead, topMostY + 4 + bottomMostY );
        bottomMostY++;
    }

    private void addBottomMostLead( JComponent bottomMostLead, int gridY ) {
        GridBagConstraints gbc_componentLead= new GridBagConstraints();
        // Bottom rows keep their preferred sizes (fill NONE) and line up on text baselines, unlike
        // the top rows, which fill their cells.
        gbc_componentLead.anchor= GridBagConstraints.BASELINE_TRAILING;
        gbc_componentLead.insets= new Insets( 0, 0, 5, 5 );
        gbc_componentLead.fill= GridBagConstraints.NONE;
        gbc_componentLead.gridx= 0;
        gbc_componentLead.gridy= gridY;
        gbc_componentLead.gridwidth= 2;
        safeAdd( bottomMostLead, gbc_componentLead );

        // Subtracting topMostY + 4 turns the grid row back into the bottom index used as the key.
        MapUtils.addMultiMapValue( bottomMostComponentsByIndex, Integer.valueOf( gridY - topMostY - 4 ),
                bottomMostLead );
    }

    /**
     * Places the main, lead and tail parts of one item in the next bottom row and advances the
     * count once.
     */
    public void addBottomMostComponent( TripartiteXComponent bottomMostComponent ) {
        addBottomMostComponent( bottomMostComponent, topMostY + 4 + bottomMostY );
        bottomMostY++;
    }

    private void addBottomMostComponent( TripartiteXComponent bottomMostComponent, int gridY ) {
        GridBagConstraints gbc_componentMain= new GridBagConstraints();
        gbc_componentMain.anchor= GridBagConstraints.BASELINE_LEADING;
        gbc_componentMain.insets= new Insets( 0, 0, 5, 5 );
        gbc_componentMain.fill= GridBagConstraints.NONE;
        gbc_componentMain.gridx= 2;
        gbc_componentMain.gridy= gridY;

        JComponent mainComponent= bottomMostComponent.getMainComponent();
        safeAdd( mainComponent, gbc_componentMain );
        MapUtils.addMultiMapValue( bottomMostComponentsByIndex, Integer.valueOf( gridY - topMostY - 4 ), mainComponent );

        addBottomMostLead( bottomMostComponent.getLeadComponent(), gridY );
        addBottomMostTail( bottomMostComponent.getTailComponent(), gridY );
    }

    public void addBottomMostTail( JComponent bottomMostTail ) {
        addBottomMostTail( bottomMostTail, topMostY + 4 + bottomMostY );
        bottomMostY++;
    }

    private void addBottomMostTail( JComponent bottomMostTail, int gridY ) {
        GridBagConstraints gbc_componentTail= new GridBagConstraints();
        gbc_componentTail.anchor= GridBagConstraints.BASELINE_LEADING;
        gbc_componentTail.insets= new Insets( 0, 0, 5, 5 );
        gbc_componentTail.fill= GridBagConstraints.NONE;
        gbc_componentTail.gridx= 3;
        gbc_componentTail.gridy= gridY;
        gbc_componentTail.gridwidth= 2;
        safeAdd( bottomMostTail, gbc_componentTail );

        MapUtils.addMultiMapValue( bottomMostComponentsByIndex, Integer.valueOf( gridY - topMostY - 4 ),
                bottomMostTail );
    }

    /**
     * bottomY is a bottom index, not a grid row; for example, with topMostY 2, bottomY 1 replaces
     * the components in grid row 7.
     */
    public void setBottomMostComponent(TripartiteXComponent bottomMostComponent, int bottomY) {
        List<Component> components= bottomMostComponentsByIndex.get( Integer.valueOf( bottomY ) );
        // The removal helper works on any list, so it serves bottom rows as well.
        safeRemoveTopComponents( components );
        bottomMostComponentsByIndex.put( Integer.valueOf( bottomY ), new ArrayList<Component>() );
        addBottomMostComponent( bottomMostComponent, topMostY + 4 + bottomY );
    }

    /**
     * A null component is skipped, so slots that were never set can be cleared without a check.
     */
    private void safeRemove( Component comp ) {
        if (comp != null) {
            remove( comp );
        }
    }

    /**
     * Removes every listed component from the panel; a null list, meaning the row was never
     * recorded, does nothing.
     */
    private void safeRemoveTopComponents( List<Component> components ) {
        if (components == null) {
            return;
        }
        for ( Component component : components )
            safeRemove( component );
    }

    /**
     * Null components are not added, so a setter given null leaves its cell empty.
     */
    private void safeAdd( Component comp, GridBagConstraints gbc ) {
        if (comp != null) {
            add( comp, gbc );
        }
    }

    /**
     * GridBagLayout hands back a copy of the constraints, so changes made to it take effect only
     * through setConstraints. The cast fails if the layout has been replaced by another kind.
     */
    public GridBagConstraints getConstraints( JComponent component ) {
        GridBagLayout layout= (GridBagLayout) getLayout();
        GridBagConstraints constraints= layout.getConstraints( component );
        return constraints;
    }

    /**
     * Stores the constraints for the component; they apply at the next layout pass.
     */
    public void setConstraints( JComponent component, GridBagConstraints constraints ) {
        GridBagLayout layout= (GridBagLayout) getLayout();
        layout.setConstraints( component, constraints );
    }

    /**
     * True if any column except the last has a positive weight. The last is skipped because
     * Double.MIN_VALUE is above 0.0 and would always make this true; for example, after
     * ChartUtils.setColumnWeight(chart, 2, 1.0) this returns true.
     */
    public boolean isWidthExpandable() {
        for ( int i= 0; i < gridBagLayout.columnWeights.length - 1; i++ ) {
            if (gridBagLayout.columnWeights[i] > 0.0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the same check over the row weights, skipping the last row's Double.MIN_VALUE.
     */
    public boolean isHeightExpandable() {
        for ( int i= 0; i < gridBagLayout.rowWeights.length - 1; i++ ) {
            if (gridBagLayout.rowWeights[i] > 0.0) {
                return true;
            }
        }

        return false;
    }

    public XDecorator getTopXDecorator() {
        return topXDecorator;
    }

    public YController<?> getYController() {
        return yController;
    }

    public JComponent getyControllerHeader() {
        return yControllerHeader;
    }

    public YController<?> getyController() {
        return yController;
    }

    public JComponent getyControllerFooter() {
        return yControllerFooter;
    }

    public JComponent getLeftYDecoratorHeader() {
        return leftYDecoratorHeader;
    }

    public YDecorator getLeftYDecorator() {
        return leftYDecorator;
    }

    public JComponent getLeftYDecoratorFooter() {
        return leftYDecoratorFooter;
    }

    public Plot getPlot() {
        return plot;
    }

    public JComponent getRightYDecoratorHeader() {
        return rightYDecoratorHeader;
    }

    public YDecorator getRightYDecorator() {
        return rightYDecorator;
    }

    public JComponent getRightYDecoratorFooter() {
        return rightYDecoratorFooter;
    }

    public XDecorator getBottomXDecorator() {
        return bottomXDecorator;
    }

    /**
     * Returns the live map, not a copy, so any edit changes what the set methods will find and
     * remove.
     */
    public Map<Integer, List<Component>> getTopMostComponentsByIndex() {
        return topMostComponentsByIndex;
    }

    /**
     * Returns the live map, keyed by bottom index.
     */
    public Map<Integer, List<Component>> getBottomMostComponentsByIndex() {
        return bottomMostComponentsByIndex;
    }
}
