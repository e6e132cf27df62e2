/*
 * Supplies search text for detail rows. Only chip rows are indexed, through a ChipIndexableText.
 * Header rows and null items yield null, so searching never matches a category header.
 */
package client.tool.masterdetail.detail;

import client.component.search.indexableText.ChipIndexableText;
import client.component.search.indexableText.IndexableText;
import client.dsl.DataService;

import domain.experiment.Chip;

public class DetailListIndexableText<Z> implements IndexableText<DetailItem<Z>> {

    private IndexableText<Chip> chipIndexable;

    public DetailListIndexableText(DataService dataService) {
        this.chipIndexable = new ChipIndexableText(dataService, false);
    }

    @Override
    public String getText(DetailItem<Z> item) {
        String text = null;
                
        if (item != null && item.isChip()) {
            text = chipIndexable.getText(item.getChip());
        }
        return text;
    }

}
