package domain.category.columnmodel;

import domain.factor.Factor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.DataUtils;
import util.MapUtils;
import util.OntologyElementUtils;

public class GroupingColumnModel<T> {

	private final List<GroupingColumn> columns = new ArrayList<>();
	private final Map<Factor, Integer> columnIndexByFactor = new HashMap<>();
	private final Map<Factor, List<Integer>> columnIndicesByParentFactor = new HashMap<>();
	
	public GroupingColumnModel(Map<T, List<Factor>> factorsByElement) {

		// Create intermediate data structure mapping a parent factor to all of the
		// factors mapped to the parent factor across all of the elements.

		Map<Factor, Set<Factor>> groupsByParent = new HashMap<>();
		// Parents for which some element has more than one factor; these get one column per factor
		// instead of one shared column.
		Set<Factor> singleValueColumns = new HashSet<>();

		for (T element : factorsByElement.keySet()) {

			List<Factor> factors = factorsByElement.get(element);
			Map<Factor, List<Factor>> factorsByParent = OntologyElementUtils.getElementsByParent(factors);
			Set<Factor> parents = factorsByParent.keySet();

			for (Factor parent : parents) {

				List<Factor> factorsForParent = factorsByParent.get(parent);
				MapUtils.addMapOfSetValues(groupsByParent, parent, factorsForParent);

				if (factorsForParent.size() > 1) {
					singleValueColumns.add(parent);
				}
			}
		}

		// There is one column for each key in the groupsByParent map holding all of its
		// values, unless the parent factor is in the singleValueColumns set, in which
		// case there is a column for each of its factors.

		for (Factor parent : groupsByParent.keySet()) {

			Set<Factor> group = groupsByParent.get(parent);

			if (singleValueColumns.contains(parent)) {
				for (Factor factor : group) {
					columns.add(new GroupingColumn(parent, factor));
				}
			} else {
				columns.add(new GroupingColumn(parent, group));
			}
		}

		// Indices are assigned only after sorting, so both index maps follow the sorted column
		// order.
		columns.sort(new GroupingColumnComparator());

		for (int i = 0; i < columns.size(); i++) {

			GroupingColumn column = columns.get(i);

			if (column.isSingleValue()) {

				Integer existing = columnIndexByFactor.put(column.getValue(), i);
				// Each factor belongs to exactly one column: a split parent lists each factor
				// once, and a shared column holds them as a set.
				assert existing == null;
			} else {
				for (Factor value : column.getValues()) {
					Integer existing = columnIndexByFactor.put(value, i);
					assert existing == null;
				}
			}

			MapUtils.addMultiMapValue(columnIndicesByParentFactor, column.getParent(), i);
		}
	}

	/**
	 * One header per column, so a split parent is repeated.
	 */
	public List<Factor> getColumnHeaders() {
		return DataUtils.extractField(columns, column -> column.getParent());
	}
	
	public List<GroupingColumn> getColumns() {
		return columns;
	}

	public int getColumnCount() {
		return columns.size();
	}
	
	/**
	 * Unboxing throws NullPointerException for a factor not seen in the constructor's input.
	 */
	public int getColumnIndex(Factor factor) {
		return columnIndexByFactor.get(factor);
	}
	
	/**
	 * Returns null for an unknown parent.
	 */
	public List<Integer> getColumnIndices(Factor parent) {
		return columnIndicesByParentFactor.get(parent);
	}
}
