/*
 * Splits a samples view into a master view and a detail side view, both created by subclasses
 * through factory methods that the split-view base calls. Selection, sorting and signature data go
 * to the master view. Export names combine the main view's names with the side view's while it is
 * showing. Closing the detail view hides it and clears the master selection, and refresh hides it
 * when the tool has no detail content.
 */
package client.tool.metaprofile.samples;

import client.chart.selector.SelectorListener;
import client.component.table.annotation.SortableColumn;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.tool.ResizableSplitView;
import client.tool.View;
import client.tool.ViewName;
import client.tool.metaprofile.SelectableView;
import client.tool.metaprofile.SignatureDataView;
import client.tool.metaprofile.SortedView;
import client.tool.metaprofile.samples.detail.SamplesDetailView;

import domain.experiment.Chip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class SamplesView
        extends ResizableSplitView<SamplesTool>
        implements SelectableView<Chip>, SortedView, SignatureDataView {

    /**
     * Both are assigned by the create methods while the superclass constructor runs; adding an
     * initializer such as = null would run after super returns and wipe them.
     */
    private SamplesMasterView masterView;
    private SamplesDetailView detailView;

    public SamplesView(SamplesTool tool, ViewName name) {
        super(false, tool, name, false);
        // detailView is non-null here only because the base constructor has already called
        // createSideView.
        detailView.addCloseListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Hide the detail view.
                setShowSideView(false);

                // Clear selection in the main view.
                masterView.clearSelection();
            }
        });
    }

    @Override
    protected View<SamplesTool> createMainView() {
        // Kept typed as SamplesMasterView for the delegating methods; the base class receives the
        // same object as its main view.
        masterView = createMasterView();
        return masterView;
    }

    @Override
    protected View<SamplesTool> createSideView() {
        detailView = createDetailView();
        return detailView;
    }

    protected abstract SamplesDetailView createDetailView();

    protected abstract SamplesMasterView createMasterView();

    @Override
    public void setSelected(List<Chip> selected) {
        masterView.setSelected(selected);
    }

    @Override
    public List<Chip> getSelected() {
        return masterView.getSelected();
    }

    @Override
    public void addSelectorListener(SelectorListener<List<Chip>> listener) {
        masterView.addSelectorListener(listener);
    }

    @Override
    public Optional<SignatureData> getSignatureData() {
        return masterView.getSignatureData();
    }

    @Override
    public List<MeasureItem> getSortingMeasureItems() {
        return masterView.getSortingMeasureItems();
    }

    @Override
    public void setSortingMeasureItems(List<MeasureItem> measureItems) {
        masterView.setSortingMeasureItems(measureItems);
    }

    public List<SortableColumn> getSortableColumns() {
        return masterView.getSortableColumns();
    }

    public void setSortableColumns(List<SortableColumn> sortableColumns) {
        masterView.setSortableColumns(sortableColumns);
    }

    public void updateDetailView() {
        // Called by SamplesTool just before the side view is shown, so the shown content matches
        // the current selection.
        detailView.update();
    }

    @Override
    public List<String> getDataExportOptionsNames() {
        List<String> dataExportOptionNames = new ArrayList<>();
        // Main view names come first, then side view names, but only while the side view is
        // visible.
        dataExportOptionNames.addAll(mainView.getDataExportOptionsNames());

        if (isSideViewShowing()) {
            dataExportOptionNames.addAll(sideView.getDataExportOptionsNames());
        }

        return dataExportOptionNames;
    }

    @Override
    public List<String> getImageExportNames() {
        List<String> imageExportNames = new ArrayList<String>();
        imageExportNames.addAll(mainView.getImageExportNames());

        if (isSideViewShowing()) {
            imageExportNames.addAll(sideView.getImageExportNames());
        }

        return imageExportNames;
    }

    @Override
    public void refresh() {
        super.refresh();
        mainView.refresh();
        // True only while the tool holds at least one annotation group, so after updateData the
        // next refresh closes the side view.
        if (tool.hasDetailContentForCurrentSelection()) {
            sideView.refresh();
        } else {
            // Hide the detail view when there is no detail content.
            setShowSideView(false);
        }
    }
}
