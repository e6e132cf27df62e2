/*
 * Renders one chip count as cell text for an option, plus that option's column header.
 */
package client.export.data.extractor;

import client.export.data.ExportOption;
import client.model.ChipCount;

public interface ChipCountExtractor<C extends ChipCount, CO extends ExportOption<C>> {

    String get(C chipCount, CO option);

    String getHeader(CO columnOption);

}
