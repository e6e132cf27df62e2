/*
 * Adapts AnnotationGroupExtractor to export columns for AnnotationGroupNode. Column count and
 * headers come straight from the wrapped extractor. Each cell is read from the node's
 * AnnotationGroup, with the node option translated to its AnnotationGroupOption; the node's
 * annotation index does not reach the wrapped extractor.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.export.data.extractor.ProfileElementExtractor;
import client.tool.metaprofile.samples.detail.AnnotationGroupExtractor;

import java.util.List;
import java.util.Map;

public class AnnotationGroupNodeExtractor implements ProfileElementExtractor<AnnotationGroupNode, AnnotationGroupNodeOption> {

    private final AnnotationGroupExtractor extractor;

    public AnnotationGroupNodeExtractor(List<String> headers, Map<String, String> baseLinks) {
        extractor = new AnnotationGroupExtractor(headers, baseLinks);
    }

    @Override
    public int getNumElements() {
        return extractor.getNumElements();
    }

    @Override
    public String getHeader(int index, AnnotationGroupNodeOption option) {
        return extractor.getHeader(index, option.getAnnotationGroupOption());
    }

    @Override
    public String get(AnnotationGroupNode node, int index, AnnotationGroupNodeOption option) {
        return extractor.get(node.getAnnotationGroup(), index, option.getAnnotationGroupOption());
    }

}
