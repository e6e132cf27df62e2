/*
 * Supplies signature data for AnnotationGroupNode elements holding AbsoluteStatistics; values are
 * marked ABSOLUTE and each element's value is read through AbsoluteStatisticsMeanExtractor.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.data.extractor.AbsoluteStatisticsMeanExtractor;
import client.model.selection.Signature;
import client.signature.AbstractSignatureDataProvider;

import util.math.statistics.AbsoluteStatistics;

public class AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider
        extends AbstractSignatureDataProvider<AnnotationGroupNode, AbsoluteStatistics> {

    public AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider() {
        super(Signature.ValueType.ABSOLUTE, new AbsoluteStatisticsMeanExtractor());
    }

}
