/*
 * A single-selection option group that lists a technology's data types, with the linear type first
 * and then the additional ones. getSelected maps the selected entry name back to its DataType and
 * falls back to the linear type.
 */
package client.export;

import constant.DataType;
import constant.Technology;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataTypeOptionGroup extends ExportOptionGroup {

    public static final String TITLE = "Exported data type:";

    private List<DataType> dataTypes = new ArrayList<DataType>();

    public DataTypeOptionGroup(Technology technology) {
        // The entry map must be built in a static helper, because super must run before the
        // dataTypes field can be filled. That is why the type list is built twice.
        super(TITLE, true, SelectionMode.SINGLE_SELECTION_LIST,
                createSelectedDataTypesMap(technology));

        dataTypes.add(technology.getLinearDataType());
        dataTypes.addAll(technology.getAdditionalDataTypes());
    }

    private static Map<String, Boolean> createSelectedDataTypesMap(Technology technology) {
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();

        List<DataType> dataTypes = new ArrayList<DataType>();
        dataTypes.add(technology.getLinearDataType());
        dataTypes.addAll(technology.getAdditionalDataTypes());

        // only offer a choice if there is more than one data type; the first one is preselected
        if (dataTypes.size() > 1) {
            boolean selected = true;
            for (DataType dataType : dataTypes) {
                result.put(dataType.name(), selected);
                selected = false;
            }
        }

        return result;
    }

    public DataType getSelected() {
        // The linear type is the default. Example: with one data type the entry map is empty, so
        // the loop is skipped and that type is returned. With three types, the first one whose
        // name is selected wins.
        DataType selected = dataTypes.get(0);

        if (dataTypes.size() > 1) {
            for (DataType dataType : dataTypes) {
                if (isSelected(dataType.name())) {
                    selected = dataType;
                    break;
                }
            }
        }

        return selected;
    }

}
