package client.chart.controller.category;

import domain.category.tree.Node;

/**
 * Apply both downregulated and upregulated base categories to table models. Note that
 * only the leaf heads can be selected for the downregulated and upregulated categories.
 */
public class DownUpBaseTableModel<T extends Node<T>> extends AbstractBaseTableModel<T> {

	private static final long serialVersionUID = 1L;
	
	public final static int DOWN_CATEGORIES = 0;
	public final static int UP_CATEGORIES = 1;
	public final static int BASE_CATEGORIES = 2;

	public DownUpBaseTableModel() {
		// Three columns: down at 0, up at 1 and the base last at 2, with selection propagated to
		// parents.
		super(BASE_CATEGORIES + 1, true);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object valueAt = super.getValueAt(rowIndex, columnIndex);
		T node = displayedNodes.get(rowIndex);
		// Parents may still hold target flags set by propagation; this only keeps them out of
		// view.
		if (    // show base condition for each row
				columnIndex != BASE_CATEGORIES && 
				
				// hide the condition cell for non-leaf-head nodes. 
				node.getChildren().size() != 0)
			valueAt = null;
		return valueAt;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean editable = true;
		T node = displayedNodes.get(rowIndex);
		// Base cells stay editable on every row; target cells only on leaf nodes.
		if (    // allow to select/deselect conditions for leaf heads.
				columnIndex != BASE_CATEGORIES && 
				
				// disable editing the condition cells of non-leaf-head nodes.
				node.getChildren().size() != 0)
			editable = false;
		return editable;
	}
}
