/*
 * Strategy that turns one annotation object into text for a chosen export option.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;

public interface AnnotationEntryExtractor<T> {
	public String get(T t, AnnotationOption option);
}
