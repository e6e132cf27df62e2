package transfer;

/**
 * Filters of a basic sample selection: the tissue kinds of the samples and the wild type restriction.
 */
public enum ChipSelectionFilter {
	ANATOMY("Anatomy", true),
	CELL_LINE("Cell lines", true),
	NEOPLASM("Neoplasms", true),
	UNSPECIFIED("Unspecified", true),
	WILDTYPE("Wild type only", false);

	private final String caption;
	private final boolean tissue;

	private ChipSelectionFilter(String caption, boolean tissue) {
		this.caption = caption;
		this.tissue = tissue;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * @return true for the filters selecting samples by tissue kind
	 */
	public boolean isTissue() {
		return tissue;
	}

	@Override
	public String toString() {
		return caption;
	}
}
