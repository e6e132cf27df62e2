/*
 * Edits a category tree as a table with three checkbox columns in the shared model: column 0 holds
 * down targets, column 1 holds up targets and column 2 holds bases. The header's base checkbox
 * sets or clears every base at once. Each model change comes back through a listener, which first
 * promotes parents whose displayed children are all bases and then recomputes the header's
 * three-way state. Rows come from the tree controller in depth-first order.
 */
package client.chart.controller.category;

import client.chart.controller.TreeControllerModel;
import client.component.ActiveState;

import domain.category.tree.Node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RelativeTreeDownUpBaseSelector<T extends Node<T>> extends AbstractTreeCategoryController<T> {

    private static final long serialVersionUID = 1L;
    private DownUpBaseHeader downUpBaseHeader;

    public RelativeTreeDownUpBaseSelector() {
        // downUpBaseHeader is only assigned in createBaseHeader, so that method must have run
        // before this body, or this line fails on null.
        downUpBaseHeader.addBaseCheckBoxActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                model.setAllSelected(2, downUpBaseHeader.isBaseCheckBoxSelected());
            }
        });

        model.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // Promotion runs before the header refresh so that the header state counts any
                // bases just added.
                checkWhichBaseParentCategoriesAreSelected();
                updateHeader();
            }

        });
    }

    @Override
    protected AbstractBaseTableModel<T> createBaseTableModel() {
        return new DownUpBaseTableModel<T>();
    }

    @Override
    protected AbstractBaseHeader createBaseHeader() {
        downUpBaseHeader = new DownUpBaseHeader();

        return downUpBaseHeader;
    }

    @Override
    protected void updateHeader() {
        // All bases selected gives SELECTED, none gives DESELECTED and anything in between gives
        // MIXED; for example, 2 of 5 bases gives MIXED.
        downUpBaseHeader.setBaseCheckBoxActiveState(model.areAllSelected(2) ? ActiveState.SELECTED : model
                .getSelected(2).size() == 0 ? ActiveState.DESELECTED : ActiveState.MIXED);
    }

    @Override
    protected void updateBaseTableModel(TreeControllerModel<T> treeControllerModel) {
        model.setElements(treeControllerModel.getElementsDepthFirst());
    }

    @Override
    public List<T> getSelectedBases() {
        return model.getSelected(2);
    }

    @Override
    public void setSelectedBases(List<T> selectedBases) {
        model.setSelected(2, selectedBases, true);
    }

    public List<T> getSelectedDownTargets() {
        return model.getSelected(0);
    }

    public void setSelectedDownTargets(List<T> elements) {
        model.setSelected(0, elements, true);
    }

    public List<T> getSelectedUpTargets() {
        return model.getSelected(1);
    }

    public void setSelectedUpTargets(List<T> elements) {
        model.setSelected(1, elements, true);
    }

    /**
     * Checks which base parent categories are selected and selects them if all their children are selected.
     */
    private void checkWhichBaseParentCategoriesAreSelected() {
        // Which elements are selected
        List<T> displayedElements = model.getDisplayedElements();

        // A set makes the membership tests below constant time instead of scanning the selected
        // list.
        Set<T> selectedBaseCategories = new HashSet<T>();
        selectedBaseCategories.addAll(getSelectedBases());

        Map<T, Boolean> selectedByItem = new HashMap<T, Boolean>();
        // For each parent, the map ends as the AND of its displayed children's base selection. For
        // example, child B unselected and child A selected give false whichever comes first, while
        // both selected give true.
        for (int i = displayedElements.size() - 1; i >= 0; i--) {
            T item = displayedElements.get(i);
            T parent = item.getParent();

            if (!selectedByItem.containsKey(parent)) {
                // all leaves are processed before their parents are
                // that is why if the first leaf is selected, then we assume that all leaves are selected
                selectedByItem.put(parent, selectedBaseCategories.contains(item));
            } else {
                // a leaf is deselected, which means that not all leaves of this parent is selected
                if (!selectedBaseCategories.contains(item)) {
                    selectedByItem.put(parent, false);
                }
            }
        }

        List<T> baseNewlySelected = new ArrayList<T>();
        // Only items that are themselves displayed and not yet bases are collected, so the call
        // below never re-adds a selection and is skipped when nothing changed.
        for (T item : displayedElements) {
            Boolean selected = selectedByItem.get(item);
            if (selected != null && selected) {
                if (!selectedBaseCategories.contains(item)) {
                    baseNewlySelected.add(item);
                }
            }
        }

        if (!baseNewlySelected.isEmpty()) {
            setSelectedBases(baseNewlySelected);
        }
    }
}
