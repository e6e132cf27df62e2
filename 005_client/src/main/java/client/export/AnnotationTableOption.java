package client.export;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

/**
 * Enumeration of the all possible export options for an annotation table (e.g. sample annotation
 * table or genel annotation table). The enumeration values contain a meaningful caption (shown to
 * the user), if this option is advanced (if it only should be shown in advanced mode) and which is
 * the default selection of this option.
 * 
 */
public enum AnnotationTableOption implements ExportOption<Boolean> {

    /**
     * Caption and path to root are preselected; description is not.
     */
    CAPTION("Caption", true), PATH_TO_ROOT("Path to root", true), DESCRIPTION("Description", false);

    private final OptionProperties properties;

    private AnnotationTableOption(String caption, boolean selected) {
        // Apart from caption and default selection, all values share the same fixed arguments.
        this.properties =
                new OptionProperties(caption, false, selected, "T_SE_SAMP_TAB", null);
    }

    @Override
    public OptionProperties getProperties() {
        return properties;
    }

}
