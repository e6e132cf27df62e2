/*
 * Exposes the signal matrix keyed by detail rows instead of chips. A chip row reads its chip's
 * value from the wrapped SignalMatrixDataAccessor, and a header row has no value.
 */
package client.tool.masterdetail.detail;

import client.data.accessor.MatrixDataAccessor;
import client.data.accessor.SignalMatrixDataAccessor;
import client.model.measureitem.MeasureItem;

public class DetailSignalDataAccessor<Z> implements MatrixDataAccessor<MeasureItem, DetailItem<Z>, Float> {

    private final SignalMatrixDataAccessor dataAccessor;
    
    public DetailSignalDataAccessor(SignalMatrixDataAccessor dataAccessor) {
        this.dataAccessor = dataAccessor;
    }

    public Float get(MeasureItem measureItem, DetailItem<Z> item) {
        if (item.isChip()) {
            // The value comes from the underlying matrix, which is indexed by measure item and
            // chip.
            return dataAccessor.get(measureItem, item.getChip());
        }
        else {
            return null; // only chips contain data
        }
    }

    // getter

    public SignalMatrixDataAccessor getSignalMatrixDataAccessor() {
        // Gives callers the chip-keyed matrix for work that does not go through detail rows.
        return dataAccessor;
    }
    
}
