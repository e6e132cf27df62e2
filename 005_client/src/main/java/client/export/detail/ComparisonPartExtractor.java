/*
 * Turns one side of a comparison into export cells. The path and caption columns are delegated to
 * a comparison node extractor using the part's node. The role column is worked out here from
 * whether the part is the treatment side.
 */
package client.export.detail;

import client.export.comparisonstatistics.ComparisonNodeExtractor;
import client.export.comparisonstatistics.ComparisonNodeOption;
import client.export.data.extractor.ProfileElementExtractor;
import client.tool.metaprofile.perturbations.detail.ComparisonPart;

public class ComparisonPartExtractor implements ProfileElementExtractor<ComparisonPart, ComparisonPartOption> {
	/**
	 * One node extractor serves both headers and values; each part option maps to the node option
	 * of the same name.
	 */
	private ComparisonNodeExtractor comparisonNodeExtractor = new ComparisonNodeExtractor();
	
	@Override
	public String getHeader(int elementIndex, ComparisonPartOption option) {
		switch (option) {
		case PATH_TO_ROOT:
			return comparisonNodeExtractor.getHeader(elementIndex, ComparisonNodeOption.PATH_TO_ROOT);
		case CAPTION:
			return comparisonNodeExtractor.getHeader(elementIndex, ComparisonNodeOption.CAPTION);
		case PART:
			// The role column has a fixed header, the option's own caption, whatever the element
			// index.
			return option.getProperties().getCaption();
		default:
			throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}

	@Override
	public String get(ComparisonPart comparisonPart, int elementIndex, ComparisonPartOption option) {
		switch (option) {
		case PATH_TO_ROOT:
			return comparisonNodeExtractor.get(comparisonPart.getComparisonNode(), elementIndex, ComparisonNodeOption.PATH_TO_ROOT);
		case CAPTION:
			return comparisonNodeExtractor.get(comparisonPart.getComparisonNode(), elementIndex, ComparisonNodeOption.CAPTION);
		case PART:
			// Treatment parts export as "Experimental" and all others as "Control".
			return comparisonPart.isTreatment() ? "Experimental" : "Control";
		default:
			throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}
}
