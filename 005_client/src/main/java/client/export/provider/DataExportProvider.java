/*
 * Contract for one profile's export: one call builds the option model from the measure items, and
 * the other turns the choices made in that model, together with the elements, chip counts and data
 * accessor, into an export matrix.
 */
package client.export.provider;

import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;

import domain.category.ProfileElement;

import java.util.List;

public interface DataExportProvider<Y extends ProfileElement, T, C extends ChipCount> {

    DataExportOptions createDataExportOptions(List<MeasureItem> measureItems);

    /**
     * The abstract implementation reads every selection from options, so options should be an
     * object produced by createDataExportOptions.
     */
    ExportMatrix createExportMatrix(final List<MeasureItem> measureItems, final List<Y> profileElements,
                                    final List<C> chipCountEntries, final MatrixDataAccessor<MeasureItem, Y, T> dataAccessor,
                                    final DataExportOptions options,
                                    final boolean logScale);

}
