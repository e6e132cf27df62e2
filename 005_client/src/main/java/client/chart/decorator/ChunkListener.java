/*
 * Callback fired once loaded chunks leave no requested chunk waiting.
 */
package client.chart.decorator;

public interface ChunkListener {
    public void chunksLoaded();
}
