/*
 * Table model with two columns, 0 for target categories and 1 for base categories, as the
 * constants name.
 */
package client.chart.controller.category;

import domain.category.tree.Node;

public class TargetBaseTableModel<T extends Node<T>> extends AbstractBaseTableModel<T> {

    private static final long serialVersionUID = 1L;

    public static final int TARGET_CATEGORIES = 0;
    public static final int BASE_CATEGORIES = 1;

    public TargetBaseTableModel() {
        super(2, false);
    }
}
