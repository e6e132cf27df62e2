/*
 * Serves as the base tool for master/detail views. It reads the displayed master elements from
 * whichever view is selected. It also builds the signal matrix that a detail pane needs for a
 * chosen set of measure items and chips.
 */
package client.tool.masterdetail;

import client.base.Genevestigator;
import client.data.accessor.SignalMatrixDataAccessor;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.Tool;
import client.tool.ToolProperties;
import client.tool.View;
import client.tool.metaprofile.MetaProfileTool;
import client.transfer.ChipTransferable;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.Collections;
import java.util.List;

import util.math.statistics.Statistics;

public abstract class MasterDetailTool<X, Y extends Node<Y> & ProfileElement, T extends Statistics, C extends ChipCount> extends MetaProfileTool<X, Y, T, C> implements ChipTransferable {

    private static final long serialVersionUID = 1L;

    public MasterDetailTool(ToolProperties properties, Genevestigator genevestigator, ToolDataProvider<Y, T, C> toolDataProvider) {
        super(properties, genevestigator, toolDataProvider);
    }

    public List<Y> getDisplayedElements() {
        View<? extends Tool> selectedView = getSelectedView();
        // With no selected view this returns an empty list. Any selected view is assumed to be a
        // MasterDetailView, so the cast fails for other view types.
        return selectedView != null ? ((MasterDetailView<?, X, Y, ?>) selectedView).getDisplayedElements() : Collections.<Y>emptyList();
    }

    // helper

    public SignalMatrixDataAccessor getDetailSignalMatrixDataAccessor(List<MeasureItem> measureItems, List<Chip> chips) {
        List<Measure> measures = MeasureItem.getMeasures(measureItems);
        // With no chips the data service is not called, and an empty 0x0 matrix is wrapped
        // instead; the accessor still carries the measure items and the tool's log-scale flag.
        float[][] signalData = chips.size() > 0 ? getDataService().getSignalData(measures, chips) : new float[0][0];
        return new SignalMatrixDataAccessor(measureItems, chips, signalData, isLogScale());
    }

}
