/*
 * Describes one grouping column under a parent factor, holding either a single factor or a set of
 * factors. Each constructor sets one of the two and leaves the other null, and isSingleValue and
 * isMultiValue report which one was set.
 */
package domain.category.columnmodel;

import domain.factor.Factor;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import util.DataUtils;

public class GroupingColumn {

	private final Factor parent;
	private final Factor value;
	private final Set<Factor> values;

	public GroupingColumn(Factor parent, Factor value) {

		this.parent = parent;
		this.value = value;
		this.values = null;
	}

	public GroupingColumn(Factor parent, Set<Factor> values) {

		this.parent = parent;
		this.value = null;
		this.values = values;
	}

	public Factor getParent() {
		return parent;
	}

	public boolean isMultiValue() {
		return values != null;
	}

	public boolean isSingleValue() {
		return value != null;
	}

	public Factor getValue() {
		return value;
	}

	/**
	 * Call only on a multi-value column: values is null otherwise, and Collections.unmodifiableSet
	 * throws a NullPointerException on null.
	 */
	public Set<Factor> getValues() {
		return Collections.unmodifiableSet(values);
	}
	
	@Override
	public String toString() {
		
		Integer categoryId = null;
		if (value != null) {
			categoryId = value.getCategoryId();
		}
		
		List<Integer> categoryIds = null;
		if (values != null) {
			categoryIds = DataUtils.extractField(values, f -> f.getCategoryId());
		}
		
		return "GroupingColumn [parent=" + parent.getCategoryId()
				+ ", value=" + categoryId
				+ ", values=" + (values != null ? categoryIds : "null")
				+ "]";
	}
}
