/*
 * Exports factor annotations by reusing FactorExtractor, always reading element index 0 with the
 * FactorOption that matches the requested option.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;
import client.export.absolutestatistics.FactorExtractor;
import client.export.absolutestatistics.FactorOption;

import domain.category.comparator.FactorNullHybridComparator;
import domain.factor.Factor;

import java.util.Map;

public class FactorAnnotationExtractor implements AnnotationEntryExtractor<Factor> {

	private final FactorExtractor extractor;

	/**
	 * FactorExtractor is built with null as its first argument and the base links passed in.
	 */
	public FactorAnnotationExtractor(Map<String, String> baseLinks) {
		this.extractor = new FactorExtractor(null, baseLinks);
	}

	@Override
	public String get(Factor factor, AnnotationOption option) {
		switch (option) {

		case CAPTION:
			return extractor.get(factor, 0, FactorOption.CAPTION);

		case PATH_TO_ROOT:
			// The null-factor placeholder is not passed on for the path lookup and yields null;
			// caption and description still go to the extractor even for the placeholder.
			return factor != FactorNullHybridComparator.NULL_FACTOR ? extractor.get(factor, 0, FactorOption.PATH_TO_ROOT) : null;

		case DESCRIPTION:
			return extractor.get(factor, 0, FactorOption.DESCRIPTION);

		default:
			throw new IllegalArgumentException(option.toString());
		}
	}
}
