/*
 * Orders two detail rows by their signal for one measure item, so that chips with higher signals
 * come first. It does this only when both rows are chips of the same category. Header rows and
 * chips of different categories compare as equal.
 */
package client.tool.masterdetail.detail;

import client.model.measureitem.MeasureItem;

import java.util.Comparator;

public class DetailChipSignalComparator<Z> implements Comparator<DetailItem<Z>> {

    private final MeasureItem measureItem;
    private final DetailSignalDataAccessor<Z> dataAccessor;

    public DetailChipSignalComparator(MeasureItem measureItem, DetailSignalDataAccessor<Z> dataAccessor) {
        this.measureItem = measureItem;
        this.dataAccessor = dataAccessor;
    }

    @Override
    public int compare(DetailItem<Z> o1, DetailItem<Z> o2) {
        // A header row has no signal and compares equal to everything.
        if (o1.isCategoryOnly() || o2.isCategoryOnly()) {
            return 0;
        }

        Z category1 = o1.getCategory();
        Z category2 = o2.getCategory();
        if (!category1.equals(category2)) {
            return 0;
        }

        // Both rows are chips here, so the accessor returns matrix values rather than null. For
        // example, signals 2.5 and 4.0 give signum(-1.5) = -1, which is negated to 1, so o1 goes
        // after o2. A NaN difference casts to 0, so the two rows count as equal.
        float signal1 = dataAccessor.get(measureItem, o1);
        float signal2 = dataAccessor.get(measureItem, o2);
        // chip with higher signal value comes first
        return (int) -Math.signum(signal1 - signal2);
    }

}
