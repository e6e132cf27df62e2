/*
 * Export options for node columns, each mapped one to one onto an AnnotationGroupOption: caption,
 * path to root, or description. Properties are taken from the mapped option, and
 * AnnotationGroupNodeExtractor calls getAnnotationGroupOption to turn a node option into the
 * option the underlying group extractor understands.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;
import client.tool.metaprofile.samples.detail.AnnotationGroupOption;

public enum AnnotationGroupNodeOption implements ExportOption<AnnotationGroupNode> {

    CAPTION(AnnotationGroupOption.CAPTION), PATH_TO_ROOT(AnnotationGroupOption.PATH_TO_ROOT), DESCRIPTION(AnnotationGroupOption.DESCRIPTION);

    private final AnnotationGroupOption annotationGroupOption;

    private AnnotationGroupNodeOption(AnnotationGroupOption annotationGroupOption) {
        this.annotationGroupOption = annotationGroupOption;
    }

    @Override
    public OptionProperties getProperties() {
        return annotationGroupOption.getProperties();
    }

    public AnnotationGroupOption getAnnotationGroupOption() {
        return annotationGroupOption;
    }

}
