/*
 * Renders a profile element as one or more indexed columns; getNumElements gives the count, one by
 * default.
 */
package client.export.data.extractor;

import client.export.data.ExportOption;

import domain.category.ProfileElement;

public interface ProfileElementExtractor<Y extends ProfileElement, YO extends ExportOption<Y>> {

    String get(Y element, int index, YO columnOption);

    String getHeader(int index, YO columnOption);

    default int getNumElements() {
        return 1;
    }

}
