package client.chart.decorator;

import client.tool.masterdetail.master.ControllerProvider;

import domain.category.tree.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DecoratorUtils {
    private DecoratorUtils() {
    }
    
    /**
     * Returns a list of rows (see 
     * {@link ChipCountTableModel#getRowByElement}) of the input elements
     */
    public static <T extends Node<T>> List<Integer> getRowsForElements(ControllerProvider<T> controllerProvider, List<T> elements) {
        Map<T, Integer> rowByElement = controllerProvider.getRowByElement();
        return getRowsForElements(rowByElement, elements);
    }
    
    /**
     * Returns a list of rows of the input elements
     */
    public static <T> List<Integer> getRowsForElements(Map<T, Integer> rowByElement, List<T> elements) {
        // Elements without a row are skipped, so the result may be shorter than the input and
        // positions need not correspond. Order follows the input.
        List<Integer> rows = new ArrayList<Integer>();
        for (T element : elements) {
            Integer row = rowByElement.get(element);
            if (row != null) {
                rows.add(row);
            }
        }
        
        return rows;
    }
}
