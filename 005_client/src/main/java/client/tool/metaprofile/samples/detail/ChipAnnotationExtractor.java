/*
 * Chip annotations export only their caption; path and description give null, which
 * AnnotationExtractor turns into an empty string.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;

import domain.experiment.Chip;

/**
 * Any option outside the three cases throws IllegalArgumentException naming the option.
 */
public class ChipAnnotationExtractor implements AnnotationEntryExtractor<Chip> {

	@Override
	public String get(Chip chip, AnnotationOption option) {
		switch (option) {

		case CAPTION:
			return chip.getCaption();

		case PATH_TO_ROOT:
			return null;

		case DESCRIPTION:
			return null;

		default:
			throw new IllegalArgumentException(option.toString());
		}
	}
}
