package client.formatter;

import domain.factor.Factor;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

public class FactorUtils {
	
	/**
	 * From a collection of factors, deduce the factors that represent duplicates,
	 * i.e. multiple factors having the same caption.
	 */
	public static Set<Factor> getDuplicates(Collection<Factor> factors) {
		// Groups by caption and returns every member of a group of size two or more. For example,
		// captions a, a, b return both a factors. Empty input gives an empty set.
		Map<String, List<Factor>> factorsByCaption = MapUtils.createMultiMap(factors, f -> f.getCaption());
		
		Set<Factor> duplicates = new HashSet<>();
		for (Map.Entry<String, List<Factor>> entry : factorsByCaption.entrySet()) {
			List<Factor> factorsForCaption = entry.getValue();
			if (factorsForCaption.size() > 1) {
				duplicates.addAll(factorsForCaption);
			}
		}
		return duplicates;
	}
}
