/*
 * Builds the tree controller for AnnotationGroupNodes from a node formatter and indexable text,
 * and passes factor duplicates on to that formatter.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.dsl.DataService;
import client.tool.masterdetail.master.TreeControllerProvider;

import domain.factor.Factor;

import java.util.Set;

public class AnnotationGroupNodeTreeControllerProvider extends TreeControllerProvider<AnnotationGroupNode> {

	public AnnotationGroupNodeTreeControllerProvider(DataService dataService) {
		super(new AnnotationGroupNodeFormatter(dataService, true), new AnnotationGroupNodeIndexableText(dataService.getBaselinkByName()));
	}

	@Override
	public void setFactorDuplicates(Set<Factor> duplicates) {
		// The cast holds because the constructor installed an AnnotationGroupNodeFormatter as the
		// formatter.
		AnnotationGroupNodeFormatter annotationGroupNodeFormatter = (AnnotationGroupNodeFormatter) getFormatter();
		annotationGroupNodeFormatter.setFactorDuplicates(duplicates);
	}
}
