package client.chart.legend;

/**
 * Provides labels for a given index. This indirection is useful for labeling related
 * indices that are NOT contiguous. A null label means no label is drawn.
 */
public interface LabelProvider {
	
	/**
	 * Called once per drawn box index. Return null to leave that box unlabeled.
	 */
	String getLabel(short index);
}
