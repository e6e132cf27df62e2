/*
 * Wraps detail rows in a list controller model in which only chip rows are editable and category
 * headers never are.
 */
package client.tool.masterdetail.detail;

import client.chart.controller.ListControllerModel;

import java.util.List;

public class DetailListModel<Z> extends ListControllerModel<DetailItem<Z>> {

    private static final long serialVersionUID = 1L;

    public DetailListModel(List<DetailItem<Z>> items) {
        super(items);
    }

    @Override
    public boolean isCellEditable(int index) {
        // Assumes a valid index whose element is non-null; the result depends only on the row
        // type.
        DetailItem<Z> item = getElementAt(index);
        return item.isChip();
    }

}
