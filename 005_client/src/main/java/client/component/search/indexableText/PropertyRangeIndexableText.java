/*
 * Turns a property range into search text using a PropertyRangeFormatter held by the instance.
 * getText builds on a fresh builder through append. A null range appends nothing, so getText then
 * returns an empty string.
 */
package client.component.search.indexableText;

import client.formatter.PropertyRangeFormatter;

import domain.PropertyRange;

public class PropertyRangeIndexableText implements IndexableTextAppender<PropertyRange> {

    private PropertyRangeFormatter formatter = new PropertyRangeFormatter();

    @Override
    public String getText(PropertyRange propertyRange) {

        StringBuilder builder = new StringBuilder();
        append(builder, propertyRange);
        return builder.toString();
    }

    @Override
    public void append(StringBuilder builder, PropertyRange propertyRange) {

        if (propertyRange != null) {
            builder.append(formatter.getText(propertyRange));
        }
    }
}
