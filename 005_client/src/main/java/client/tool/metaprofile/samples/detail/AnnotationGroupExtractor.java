/*
 * Maps an annotation group onto export columns. Column i takes its header from headers at index i,
 * and its value from the group's i-th annotation with the group's i-th class. Both are converted
 * by AnnotationExtractor under the AnnotationOption tied to the chosen group option.
 */
package client.tool.metaprofile.samples.detail;

import client.component.table.annotation.AnnotationGroup;
import client.export.data.extractor.ProfileElementExtractor;

import java.util.List;
import java.util.Map;

public class AnnotationGroupExtractor implements ProfileElementExtractor<AnnotationGroup, AnnotationGroupOption> {

	private final List<String> headers;
	private final AnnotationExtractor extractor;

	public AnnotationGroupExtractor(List<String> headers, Map<String, String> baseLinks) {
		this.headers = headers;
		this.extractor = new AnnotationExtractor(baseLinks);
	}

	@Override
	public int getNumElements() {
		return headers.size();
	}

	@Override
	public String getHeader(int index, AnnotationGroupOption option) {
		String header = headers.get(index);
		return extractor.getHeader(header, option.getAnnotationOption());
	}

	@Override
	public String get(AnnotationGroup annotationGroup, int index, AnnotationGroupOption option) {
		List<?> annotations = annotationGroup.getAnnotations();
		List<Class<?>> classes = annotationGroup.getClasses();
		return extractor.get(classes.get(index), annotations.get(index), option.getAnnotationOption());

	}

}
