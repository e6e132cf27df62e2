/*
 * Serves as a value key for chip counts, pairing a platform ID with a set of selection filters.
 * The filter set is copied when the key is built and again when it is read. So a key cannot change
 * after construction and keeps its hash while stored in hash maps.
 */
package transfer;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Objects;

/**
 * Key of the chip counts: a platform and a set of {@link ChipSelectionFilter}s.
 */
public class ChipSelectionFilterParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int platformId;
	private final EnumSet<ChipSelectionFilter> filters;

	public ChipSelectionFilterParameters(int platformId, EnumSet<ChipSelectionFilter> filters) {
		this.platformId = platformId;
		// EnumSet.copyOf taking an EnumSet works even when the set is empty; a null argument
		// throws a NullPointerException.
		this.filters = EnumSet.copyOf(filters);
	}

	public int getPlatformId() {
		return platformId;
	}

	public EnumSet<ChipSelectionFilter> getFilters() {
		return EnumSet.copyOf(filters);
	}

	@Override
	public int hashCode() {
		return Objects.hash(platformId, filters);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ChipSelectionFilterParameters other = (ChipSelectionFilterParameters) obj;
		// EnumSet equality is by members, so keys built from separate sets with the same filters
		// and platform are equal. For example, two keys for platform 3 with only ANATOMY are equal
		// and hash the same.
		return platformId == other.platformId && filters.equals(other.filters);
	}

	@Override
	public String toString() {
		return "ChipSelectionFilterParameters [platformId=" + platformId + ", filters=" + filters + "]";
	}
}
