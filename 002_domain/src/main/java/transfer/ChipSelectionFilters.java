package transfer;

import java.util.EnumSet;

/**
 * Common sets of {@link ChipSelectionFilter}s. They are shared: copy them before changing.
 */
public final class ChipSelectionFilters {
	public static final EnumSet<ChipSelectionFilter> NONE = EnumSet.noneOf(ChipSelectionFilter.class);
	public static final EnumSet<ChipSelectionFilter> TISSUES = EnumSet.of(ChipSelectionFilter.ANATOMY,
			ChipSelectionFilter.CELL_LINE, ChipSelectionFilter.NEOPLASM, ChipSelectionFilter.UNSPECIFIED);
	public static final EnumSet<ChipSelectionFilter> ALL = EnumSet.allOf(ChipSelectionFilter.class);

	private ChipSelectionFilters() {
	}
}
