/*
 * Supplies a chip's caption as search text, either returned directly or appended to a shared
 * builder.
 */
package client.component.search.indexableText;

import domain.experiment.Chip;

public class ChipCaptionIndexableText implements IndexableTextAppender<Chip> {

    @Override
    public String getText(Chip chip) {
        // Unlike append, this dereferences the chip without a null check.
        return chip.getCaption();
    }

    @Override
    public void append(StringBuilder builder, Chip chip) {
        if (chip != null) {
            builder.append(chip.getCaption());
        }
    }
}
