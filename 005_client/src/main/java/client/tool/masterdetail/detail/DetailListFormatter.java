/*
 * Formats detail rows for list display. Chip rows use ExperimentChipFormatter with the plain
 * 12-point dialog font and a deeper indent. Header rows use the supplied category formatter in
 * bold with a shallower indent, so chips appear nested under their headers. Text, formatting and
 * tooltips all branch on the same chip-or-header test.
 */
package client.tool.masterdetail.detail;

import client.constant.FontConstants;
import client.dsl.DataService;
import client.formatter.ExperimentChipFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import domain.experiment.Chip;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class DetailListFormatter<T> implements Formatter<DetailItem<T>> {

    /**
     * Empty borders that add only a left inset: 10 pixels for chips and 5 for headers, so chips
     * sit 5 pixels further right.
     */
    private static final Border CHIP_BORDER = BorderFactory.createEmptyBorder(0, 10, 0, 0);
    private static final Border CATEGORY_BORDER = BorderFactory.createEmptyBorder(0, 5, 0, 0);

    private final Formatter<Chip> chipFormatter;
    private final Formatter<T> categoryFormatter;

    public DetailListFormatter(DataService dataService, Formatter<T> categoryFormatter) {
        this.chipFormatter = new ExperimentChipFormatter(dataService);
        this.categoryFormatter = categoryFormatter;
    }

    @Override
    public void format(TextComponent textComponent, DetailItem<T> item, boolean isSelected) {
        if (item != null) {
            if (item.isChip()) {
                textComponent.setText(chipFormatter.getText(item.getChip()));
                textComponent.setFont(FontConstants.DIALOG12);
                textComponent.setBorder(CHIP_BORDER);
            }
            else {
                textComponent.setText(categoryFormatter.getText(item.getCategory()));
                textComponent.setFont(FontConstants.DIALOG12_BOLD);
                textComponent.setBorder(CATEGORY_BORDER);
            }
        } else {
            // A null item clears only the text; the font and border set for an earlier item stay
            // on the component.
            textComponent.setText(null);
        }
    }

    @Override
    public String getText(DetailItem<T> item) {
        if (item != null) {
            // A null item yields null text rather than a placeholder.
            return item.isChip() ? chipFormatter.getText(item.getChip()) : categoryFormatter.getText(item.getCategory());
        }
        return null;
    }

    @Override
    public String getToolTipText(DetailItem<T> item) {
        if (item != null) {
            // Tooltips follow the same split as the text: the chip formatter for chips, and the
            // category formatter for headers.
            return item.isChip() ? chipFormatter.getToolTipText(item.getChip()) : categoryFormatter.getToolTipText(item.getCategory());
        }
        return null;
    }

}
