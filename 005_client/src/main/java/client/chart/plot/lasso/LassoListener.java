/*
 * Callback invoked with the resulting event when a lasso gesture completes.
 */
package client.chart.plot.lasso;

public interface LassoListener {
    void lassoFinished(LassoEvent e);
}
