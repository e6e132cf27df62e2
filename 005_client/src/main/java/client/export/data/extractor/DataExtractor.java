/*
 * Renders a data value belonging to a measure item as cell text; getClass reports the column's
 * value type.
 */
package client.export.data.extractor;

import client.export.data.ExportOption;
import client.model.measureitem.MeasureItem;

public interface DataExtractor<T, TO extends ExportOption<T>> {

    String get(MeasureItem measureItem, T data, TO option);

    Class<?> getClass(MeasureItem measureItem, T data, TO option);

}
