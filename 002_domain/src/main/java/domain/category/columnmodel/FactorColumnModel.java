package domain.category.columnmodel;

import domain.category.comparator.NullSafeOntologyElementPositionComparator;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.OntologyElementUtils;

/**
 * Column model grouping factors by their parent factor: each parent gets as many columns as the
 * largest number of its child factors any single element has.
 */
public class FactorColumnModel<T> {

	private final List<Factor> columnHeaders = new ArrayList<>();
	private final Map<Factor, Integer> numColumnsByParent = new HashMap<>();
	private final Map<Factor, Integer> firstColumnIndexByParent = new HashMap<>();

	public FactorColumnModel(Map<T, List<Factor>> factorsByElement) {

		for (List<Factor> factors : factorsByElement.values()) {

			Map<Factor, List<Factor>> factorsByParent = OntologyElementUtils.getElementsByParent(factors);
			for (Map.Entry<Factor, List<Factor>> entry : factorsByParent.entrySet()) {
				numColumnsByParent.merge(entry.getKey(), entry.getValue().size(), Math::max);
			}
		}

		// The parent is null for root factors
		List<Factor> parents = new ArrayList<>(numColumnsByParent.keySet());
		parents.sort(new NullSafeOntologyElementPositionComparator<>());

		for (Factor parent : parents) {

			firstColumnIndexByParent.put(parent, columnHeaders.size());
			int numColumns = numColumnsByParent.get(parent);
			for (int i = 0; i < numColumns; i++) {
				columnHeaders.add(parent);
			}
		}
	}

	/**
	 * @return the parent factor of each column
	 */
	public List<Factor> getColumnHeaders() {
		return columnHeaders;
	}

	public int getNumColumnsTotal() {
		return columnHeaders.size();
	}

	public Map<Factor, Integer> getNumColumnsByParent() {
		return numColumnsByParent;
	}

	public Map<Factor, Integer> getFirstColumnIndexByParent() {
		return firstColumnIndexByParent;
	}
}
