/*
 * Supplies search text for an AnnotationGroupNode by handing its AnnotationGroup to an
 * AnnotationGroupIndexableText built with the given base links; a node without a group yields
 * null.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.component.search.indexableText.AnnotationGroupIndexableText;
import client.component.search.indexableText.IndexableText;
import client.component.table.annotation.AnnotationGroup;

import java.util.Map;

public class AnnotationGroupNodeIndexableText implements IndexableText<AnnotationGroupNode> {

    private final AnnotationGroupIndexableText indexableText;

    public AnnotationGroupNodeIndexableText(Map<String, String> baseLinks) {
        indexableText = new AnnotationGroupIndexableText(baseLinks);
    }

    @Override
    public String getText(AnnotationGroupNode node) {
        AnnotationGroup annotationGroup = node.getAnnotationGroup();
        return annotationGroup != null ? indexableText.getText(annotationGroup) : null;
    }

}
