/*
 * Groups duplicates in a mutable list that starts empty; the getter returns the field itself, so
 * callers edit the set through it.
 */
package domain.experiment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chips that hold the same data.
 */
public class DuplicateSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Duplicate> duplicates = new ArrayList<>();

	public DuplicateSet() {
	}

	public List<Duplicate> getDuplicates() {
		return duplicates;
	}

	public void setDuplicates(List<Duplicate> duplicates) {
		this.duplicates = duplicates;
	}
}
