/*
 * Writes a trait as its caption from TraitUtils, followed by a space and its value when the value
 * is non-null. getText wraps append on a new builder, so a null trait yields an empty string.
 * Nothing is appended after the value, so consecutive traits run together without a separator.
 */
package client.component.search.indexableText;

import domain.Trait;

import util.traits.TraitUtils;

public class TraitIndexableText implements IndexableTextAppender<Trait> {

    @Override
    public String getText(Trait trait) {

        StringBuilder builder = new StringBuilder();
        append(builder, trait);
        return builder.toString();
    }

    @Override
    public void append(StringBuilder builder, Trait trait) {

        if (trait != null) {

            builder.append(TraitUtils.getCaption(trait));

            String text = TraitUtils.getValue(trait);
            if (text != null) {
                builder.append(IndexableTextUtils.SPACE);
                builder.append(text);
            }
        }
    }
}
