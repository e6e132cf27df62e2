/*
 * Export options for annotation-group columns. Each option carries its UI properties (caption,
 * required, initially selected) and the AnnotationOption that AnnotationGroupExtractor uses for
 * headers and values.
 */
package client.tool.metaprofile.samples.detail;

import client.component.table.annotation.AnnotationGroup;
import client.export.AnnotationOption;
import client.export.data.ExportOption;
import client.export.data.OptionProperties;

public enum AnnotationGroupOption implements ExportOption<AnnotationGroup> {

	/**
	 * Caption is required and selected; path to root is optional but selected; description is
	 * optional and not selected.
	 */
	CAPTION("Caption", true, true, AnnotationOption.CAPTION),
	PATH_TO_ROOT("Path to root", false, true, AnnotationOption.PATH_TO_ROOT),
	DESCRIPTION("Description", false, false, AnnotationOption.DESCRIPTION);

	private final OptionProperties properties;
	private final AnnotationOption annotationOption;

	private AnnotationGroupOption(String caption, boolean required, boolean selected, AnnotationOption annotationOption) {
		properties = new OptionProperties(caption, required, selected);
		this.annotationOption = annotationOption;
	}

	@Override
	public OptionProperties getProperties() {
		return properties;
	}

	public AnnotationOption getAnnotationOption() {
		return annotationOption;
	}

}
