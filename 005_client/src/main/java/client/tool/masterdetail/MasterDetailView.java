/*
 * Pairs a master view (the main pane) with a detail view (the side pane) inside a resizable split.
 * A selection change in the master pushes the selected elements into the detail view and then
 * decides whether the side pane is shown. Closing the detail hides the pane and clears the master
 * selection. Selection, sorting, signature data, collapsed and displayed elements are all
 * delegated to the master. The export name lists merge both panes only while the detail has
 * something to show.
 */
package client.tool.masterdetail;

import client.base.Genevestigator;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.tool.ResizableSplitView;
import client.tool.View;
import client.tool.ViewName;
import client.tool.masterdetail.detail.DetailView;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.MasterView;
import client.tool.metaprofile.SelectableView;
import client.tool.metaprofile.SignatureDataView;
import client.tool.metaprofile.SortedView;

import domain.category.ProfileElement;
import domain.category.tree.Node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.SwingUtilities;

import util.math.statistics.Statistics;

public abstract class MasterDetailView<A extends MasterDetailTool<X, Y, ? super T, ?>, X, Y extends Node<Y> & ProfileElement, T extends Statistics> extends ResizableSplitView<A> implements SelectableView<Y>, SortedView, SignatureDataView {

    protected Genevestigator genevestigator;

    protected MasterView<A, X, Y, T, ?> masterView;
    protected DetailView<A, Y, ?> detailView;

    protected ControllerProvider<Y> controllerProvider;
    protected boolean isSorted;

    public MasterDetailView(final A tool, Genevestigator genevestigator, ViewName name, ControllerProvider<Y> controllerProvider, boolean isSorted) {
        super(false, tool, name, false);

        this.genevestigator = genevestigator;
        this.controllerProvider = controllerProvider;
        this.isSorted = isSorted;

        // The fields above must be set before this call, because the create methods that run
        // during initialization may use them. masterView and detailView are assigned only in
        // createMainView and createSideView, so the listener wiring below relies on both views
        // already existing.
        super.initialize();
        
        masterView.addSelectorListener(new SelectorListener<List<Y>>() {
            @Override
            public void selectorChanged(SelectorEvent<List<Y>> event) {
                // The detail is updated before the visibility check, because the check reads the
                // detail's measure items.
                detailView.update(event.getSelectedElement());
                showDetailViewIfNecessary();
            }
        });

        detailView.addCloseListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hiding the pane and clearing the master selection go together, so no selection
                // remains that would reopen the detail.
                setShowSideView(false);
                masterView.clearSelection();
            }
        });
    }

    @Override
    protected void initialize() {
        // initialization is deferred to the constructor, which calls super.initialize()
    }

    /**
     * The side pane is hidden when the detail has no measure items, or when nothing is selected
     * and the detail cannot be restored. Otherwise the pane is shown, and only on a
     * hidden-to-shown transition is the master scrolled to the first selected element. That
     * element is null when the pane opens only because the detail is restorable.
     */
    private void showDetailViewIfNecessary() {
        final Y profileElement = getFirstSelectedProfileElement(tool.getSelected());
        if (detailView.getMeasureItemsForView().isEmpty() || (profileElement == null && !detailView.isRestorable())) {
            setShowSideView(false);
        } else {
            boolean wasVisibleBefore = isSideViewShowing();
            setShowSideView(true);
            
            if(!wasVisibleBefore) {
                // invoke later as the view layout is relevant
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        masterView.ensureIsVisible(profileElement);
                    }
                });
            }
        }
    }

    /**
     * Returns null for an empty selection, so callers test for null rather than catching an
     * exception; subclasses may pick a different element.
     */
    protected Y getFirstSelectedProfileElement(List<Y> selected) {
        return selected.isEmpty() ? null : selected.get(0);
    }


    // collapsed elements

    public Set<Y> getCollapsedElements() {
        return masterView.getCollapsedElements();
    }

    /**
     * A null set is ignored and keeps the master's current collapsed state.
     */
    public void setCollapsedElements(Set<Y> collapsedElements) {
        if (collapsedElements != null) {
            masterView.setCollapsedElements(collapsedElements);
        }
    }


    // export options

    @Override
    public List<String> getDataExportOptionsNames() {
        // The names are copied into a new list, so the addAll below leaves the master's list
        // unchanged.
        List<String> dataExportOptionsNames = new ArrayList<String>(masterView.getDataExportOptionsNames());
        if (hasSideViewContent()) {
            dataExportOptionsNames.addAll(sideView.getDataExportOptionsNames());
        }
        return dataExportOptionsNames;
    }

    @Override
    public List<String> getImageExportNames() {
        List<String> imageExportNames = new ArrayList<String>(masterView.getImageExportNames());
        if (hasSideViewContent()) {
            imageExportNames.addAll(sideView.getImageExportNames());
        }
        return imageExportNames;
    }

    /**
     * Unlike showDetailViewIfNecessary, a restorable detail with no selection does not count here;
     * the detail's exports are offered only with measure items and a selected element.
     */
    private boolean hasSideViewContent() {
        return !detailView.getMeasureItemsForView().isEmpty() && getFirstSelectedProfileElement(tool.getSelected()) != null;
    }


    // displayed elements

    public List<Y> getDisplayedElements() {
        return masterView.getDisplayedElements();
    }


    /**
     * Final so that the masterView field always refers to the view that was handed to the split;
     * subclasses supply it through createMasterView.
     */
    @Override
    protected final View<A> createMainView() {
        masterView = createMasterView();
        return masterView;
    }

    @Override
    protected final View<A> createSideView() {
        // Keeping this reference lets the constructor attach the close listener and lets
        // hasSideViewContent query measure items.
        detailView = createDetailView();
        return detailView;
    }

    protected abstract MasterView<A, X, Y, T, ?> createMasterView();

    protected abstract DetailView<A, Y, ?> createDetailView();


    // Selectable<Y>

    @Override
    public final void setSelected(List<Y> selected) {
        // The master view owns the selection; setting it here notifies the same selector listeners
        // that drive the detail pane.
        masterView.setSelected(selected);
    }

    @Override
    public final void addSelectorListener(SelectorListener<List<Y>> listener) {
        masterView.addSelectorListener(listener);
    }

    @Override
    public final List<Y> getSelected() {
        return masterView.getSelected();
    }


    // Sorted

    @Override
    public final List<MeasureItem> getSortingMeasureItems() {
        // Sorting is defined only on the master rows; the detail pane orders its own rows
        // separately.
        return masterView.getSortingMeasureItems();
    }

    @Override
    public final void setSortingMeasureItems(List<MeasureItem> measureItems) {
        masterView.setSortingMeasureItems(measureItems);
    }


    // Signature Data

    @Override
    public final Optional<SignatureData> getSignatureData() {
        return masterView.getSignatureData();
    }

}
