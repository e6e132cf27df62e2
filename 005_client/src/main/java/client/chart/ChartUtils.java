/*
 * Changes one grid constraint of a component the Chart has already placed, or one column weight of
 * the Chart's layout.
 */
package client.chart;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

public class ChartUtils {
    private ChartUtils() {
    }

    /**
     * Reads a copy of the constraints, changes one field and writes it back, because editing the
     * copy alone would change nothing.
     */
    public static void setInsets( Chart chart, JComponent component, Insets insets ) {
        GridBagConstraints gbc0= chart.getConstraints( component );
        gbc0.insets= insets;
        chart.setConstraints( component, gbc0 );
    }

    public static void setZeroInsets( Chart chart, JComponent component ) {
        setInsets( chart, component, new Insets( 0, 0, 0, 0 ) );
    }

    public static void setGridWidth( Chart chart, JComponent component, int gridwidth ) {
        GridBagConstraints gbc0= chart.getConstraints( component );
        gbc0.gridwidth= gridwidth;
        chart.setConstraints( component, gbc0 );
    }

    public static void setGridHeight( Chart chart, JComponent component, int gridheight ) {
        GridBagConstraints gbc0= chart.getConstraints( component );
        gbc0.gridheight= gridheight;
        chart.setConstraints( component, gbc0 );
    }

    public static void setGridAncor( Chart chart, JComponent component, int ancor ) {
        GridBagConstraints gbc0= chart.getConstraints( component );
        gbc0.anchor= ancor;
        chart.setConstraints( component, gbc0 );
    }

    /**
     * Writes into the layout's own weight array, so Chart.isWidthExpandable sees the change at
     * once. columnIndex must be 0 to 5 for a Chart's six columns, and index 5 never affects that
     * check.
     */
    public static void setColumnWeight( Chart chart, int columnIndex, double weight ) {
        GridBagLayout gbl= (GridBagLayout) chart.getLayout();
        double[] columnWeights= gbl.columnWeights;
        columnWeights[ columnIndex ]= weight;
        gbl.columnWeights= columnWeights;
    }
}
