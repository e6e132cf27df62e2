/*
 * Maps a chip's role in a comparison to the short marker written to the export file, and maps a
 * marker back to its constant.
 */
package client.export.geo.iterator;

/**
 * Characterises the membership of a chip in a comparison.
 * 
 *
 */
public enum ComparisonMembership {
	
	TREATMENT ("t"),
	CONTROL ("c"),
	NONE ("");
		
	private String externalName;
	
	ComparisonMembership(String externalName) {
		this.externalName = externalName;
	}
	
	@Override
	public String toString() {
		// Returns the marker, not the constant name, so string concatenation writes the file form
		// directly.
		return externalName;
	}
	
	/**
	 * Reverse lookup by exact, case-sensitive match on the marker. An unknown marker or a null
	 * argument finds no match and throws IllegalArgumentException.
	 */
	public static ComparisonMembership membershipOf(String externalName) {
		for (ComparisonMembership membership : values()) {
			if (membership.externalName.equals(externalName)) {
				return membership;
			}
		}
		throw new IllegalArgumentException("No " + ComparisonMembership.class.getSimpleName() + " enum constant for " + externalName);
	}

}
