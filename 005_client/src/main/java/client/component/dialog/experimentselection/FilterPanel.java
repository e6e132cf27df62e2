package client.component.dialog.experimentselection;

import client.component.ActiveState;
import client.component.ListenerManager;
import client.component.dialog.particularcondition.NodeSelectionTreeController;
import client.component.nodeselection.DefaultNodeSelection;
import client.component.search.Searchable;
import client.component.search.index.Index;
import client.component.search.indexableText.IndexableText;
import client.formatter.FactorFormatter;

import domain.category.tree.TreeView;
import domain.factor.Factor;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import transfer.ExperimentSummary;

/**
 * Allows to select factors from a tree hierarchy using a branch-based selection mechanism.
 * This panel contains the filter tree, the filter text field and controls like a "select all" button.
 * The base caption tells the user which factor tree this panel represents.
 */
public class FilterPanel extends JPanel implements Searchable {

    /** The factor tree's base caption. */
    private JLabel filterLabel;

    /** The formatter used for all factor node's text and tooltip. */
    private CountFormatter<Factor> formatter;

    /** The controller for the filter's NodeSelectionTree. */
    private NodeSelectionTreeController<Factor, ExperimentSummary> treeController;

    /** The change listener manager. */
    private ListenerManager<ChangeListener, ChangeEvent> listenerManager
            = new ListenerManager<>(this, true, ChangeListener::stateChanged);

    /**
     * Creates a factor filter.
     * @param filterCaption the base caption describing which factors this filter contains
     * @param treeView the factor tree structure
     */
    public FilterPanel(String filterCaption, TreeView<Factor> treeView,
                       Map<Factor, Set<ExperimentSummary>> experimentsByFactor) {
        // The count wrapper lets per-factor experiment counts be attached later through
        // updateCounts.
        this.formatter = new CountFormatter<>(new FactorFormatter(false, Collections.emptyMap()));
        DefaultNodeSelection<Factor, ExperimentSummary> nodeSelection
                = new DefaultNodeSelection<>(treeView.getRoot(), experimentsByFactor);
        treeController = new NodeSelectionTreeController<>(nodeSelection, formatter);
        treeController.setLargeModel(true);
        // Collapsing after the model is filled leaves the tree folded to its top level on first
        // display.
        treeController.updateModel(treeView.getRoot());
        treeController.collapseAll();

        // Controller events are re-fired through the listener manager with this panel as source.
        // This lets reset suppress them.
        treeController.addNodeSelectionChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                listenerManager.fireEvent(ChangeEvent::new);
            }
        });

        JScrollPane scrollPane = new JScrollPane(treeController);
        // Scrolls 14 pixels per unit step in both directions.
        scrollPane.getVerticalScrollBar().setUnitIncrement(14);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(14);

        // One column with wrap 1 stacks the label above the tree. Hidemode 3 lets a hidden label
        // take no space.
        setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3, wrap 1",
                "[l]", "[t]"));
        filterLabel = new JLabel(filterCaption);
        add(filterLabel, "growx");
        add(scrollPane, "push, grow");
    }

    /**
     * Sets this factor selectors caption.
     * The caption indicates which factors can be selected.
     *
     * @param filterCaption a filter caption
     */
    public void setFilterCaption(String filterCaption) {
        // A null caption hides the label, and with hidemode 3 its row collapses.
        filterLabel.setVisible(filterCaption != null);
        filterLabel.setText(filterCaption);
    }

    /**
     * Returns the associated tree controllers's header panel.
     *
     * @return the header panel
     */
    public JComponent getHeaderComponent() {
        return treeController.getHeaderComponent();
    }

    /**
     * Adds the given node selection change listener.
     * Once any node in <b>this</b> tree is selected or deselected an event is fired.
     *
     * @param listener a change listener
     */
    public void addNodeSelectionChangeListener(ChangeListener listener) {
        listenerManager.addListener(listener);
    }

    /**
     * Returns all selected nodes.
     * @return the selected nodes
     */
    public List<Factor> getSelectedNodes() {
        // Only factors in the SELECTED state are returned.
        return treeController.getNodes(ActiveState.SELECTED);
    }

    /**
     * Selects the nodes at the given modelRow indices.
     * @param positions the modelRow indices
     */
    public void setSelectedNodes(List<Integer> positions) {
        // Positions are model row indices, not view indices.
        treeController.setSelectedNodes(positions);
    }

    /**
     * Sets the number of experiments for each factor.
     * @param countsByFactor map linking each factor with the number of associated experiments
     */
    public void updateCounts(Map<Factor, Integer> countsByFactor) {
        // The counts map is replaced, then refresh redraws the visible node texts so they show the
        // new counts.
        formatter.setCountByT(countsByFactor);
        treeController.refresh();
    }

    /**
     * Sets the indexable text used for filtering.
     * @param indexableText the indexable text
     */
    public void setIndexableText(IndexableText<Factor> indexableText) {
        treeController.setIndexableText(indexableText);
    }

    /**
     * Resets this factor selector by means of the following:
     * - collapse the tree
     * - reset the filter settings
     * - deactivate all selections
     */
    public void reset() {
        // Firing is off while resetting, so panel listeners get no event for the cleared selection
        // and must update themselves after calling reset.
        listenerManager.setEventFiringEnabled(false);
        treeController.collapseAll();
        treeController.reset();
        treeController.clearSelection();
        listenerManager.setEventFiringEnabled(true);
    }

    // The following methods are from the Searchable interface.
    //
    ////////////////////////////////////////////////////////////

    @Override
    public Index getIndex() {
        return treeController.getIndex();
    }

    @Override
    public int getTextCount() {
        return treeController.getTextCount();
    }

    @Override
    public String getText(int index) {
        return treeController.getText(index);
    }

    @Override
    public void setHighlightPattern(Pattern pattern) {
        treeController.setHighlightPattern(pattern);
    }

    @Override
    public int getSelectedPosition() {
        return treeController.getSelectedPosition();
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        treeController.setSelectedPosition(selectedPosition);
    }

    @Override
    public void clearSelection() {
        treeController.clearSelection();
    }
}
