/*
 * Experiment annotations export the value of getNbr as their caption and null for path and
 * description, which AnnotationExtractor maps to empty text.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;

import domain.experiment.Experiment;

public class ExperimentAnnotationExtractor implements AnnotationEntryExtractor<Experiment> {

	@Override
	public String get(Experiment experiment, AnnotationOption option) {
		switch (option) {

		case CAPTION:
			return experiment.getNbr();

		case PATH_TO_ROOT:
			return null;

		case DESCRIPTION:
			return null;

		default:
			throw new IllegalArgumentException(option.toString());
		}
	}
}
