/*
 * Carries the configuration that BaseDataServiceInterface returns, as one serializable value made
 * of seven maps plus an int limit on gene selection. Six of the maps are keyed by organism ID, and
 * baselinkByName is keyed by name. The constructor stores each map reference as passed, and each
 * getter hands back that same reference, so callers and this object share the maps. equals and
 * hashCode work over all eight fields, so two instances with equal contents compare equal.
 */
package service;

import constant.OntologyClass;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import util.lang.Pair;

public class GenevestigatorConfiguration implements Serializable {

	private final Map<Integer, Integer> defaultNamingSchemeIdByOrganismId;
	/**
	 * One ontology class paired with an integer ID for each organism; cellStateByOrganismId has
	 * the same shape.
	 */
	private final Map<Integer, Pair<OntologyClass, Integer>> wildtypeByOrganismId;
	private final Map<Integer, Pair<OntologyClass, Integer>> cellStateByOrganismId;
	/**
	 * The same pair shape as above, but held as a list, so an organism can have several entries.
	 */
	private final Map<Integer, List<Pair<OntologyClass, Integer>>> ontologyClassPrimaryCellIdsByOrganismId;
	private final Map<Integer, List<String>> aliasExamplesByOrganismId;
	private final Map<String, String> baselinkByName;
	private final Map<Integer, String> chipNameRulesByOrganismId;
	private final int limitGeneSelection;

	/**
	 * The int parameter comes last, and its name limiGeneSelection is stored into
	 * limitGeneSelection.
	 */
	public GenevestigatorConfiguration(final Map<Integer, Integer> defaultNamingSchemeIdByOrganismId,
			final Map<Integer, Pair<OntologyClass, Integer>> wildtypeByOrganismId,
			final Map<Integer, Pair<OntologyClass, Integer>> cellStateByOrganismId,
			final Map<Integer, List<Pair<OntologyClass, Integer>>> ontologyClassPrimaryCellIdsByOrganismId,
			final Map<Integer, List<String>> aliasExamplesByOrganismId, final Map<String, String> baselinkByName,
			final Map<Integer, String> chipNameRulesByOrganismId, final int limiGeneSelection) {
		super();
		this.defaultNamingSchemeIdByOrganismId = defaultNamingSchemeIdByOrganismId;
		this.wildtypeByOrganismId = wildtypeByOrganismId;
		this.cellStateByOrganismId = cellStateByOrganismId;
		this.ontologyClassPrimaryCellIdsByOrganismId = ontologyClassPrimaryCellIdsByOrganismId;
		this.aliasExamplesByOrganismId = aliasExamplesByOrganismId;
		this.baselinkByName = baselinkByName;
		this.chipNameRulesByOrganismId = chipNameRulesByOrganismId;
		this.limitGeneSelection = limiGeneSelection;
	}

	public Map<Integer, Integer> getDefaultNamingSchemeIdByOrganismId() {
		return defaultNamingSchemeIdByOrganismId;
	}

	/**
	 * The getter name differs in case from the field it returns, wildtypeByOrganismId.
	 */
	public Map<Integer, Pair<OntologyClass, Integer>> getWildTypeByOrganismId() {
		return wildtypeByOrganismId;
	}

	public Map<Integer, Pair<OntologyClass, Integer>> getCellStateByOrganismId() {
		return cellStateByOrganismId;
	}

	/**
	 * Returns ontologyClassPrimaryCellIdsByOrganismId, although the getter's name is shorter.
	 */
	public Map<Integer, List<Pair<OntologyClass, Integer>>> getPrimaryCellsByOrganismId() {
		return ontologyClassPrimaryCellIdsByOrganismId;
	}

	public Map<Integer, List<String>> getAliasExamplesByOrganismId() {
		return aliasExamplesByOrganismId;
	}

	public Map<String, String> getBaselinkByName() {
		return baselinkByName;
	}

	public Map<Integer, String> getChipNameRulesByOrganismId() {
		return chipNameRulesByOrganismId;
	}

	public int getLimitGeneSelection() {
		return limitGeneSelection;
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, and null maps are accepted. Any new
		// field has to be added here and in equals together.
		return Objects.hash(aliasExamplesByOrganismId, baselinkByName, cellStateByOrganismId, chipNameRulesByOrganismId,
				defaultNamingSchemeIdByOrganismId, limitGeneSelection, ontologyClassPrimaryCellIdsByOrganismId,
				wildtypeByOrganismId);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means an instance of a subclass never equals a plain instance.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final GenevestigatorConfiguration other = (GenevestigatorConfiguration) obj;
		// Objects.equals treats two null maps as equal. Two configurations that differ only in the
		// limit, say 100 versus 200, are unequal.
		return Objects.equals(aliasExamplesByOrganismId, other.aliasExamplesByOrganismId)
				&& Objects.equals(baselinkByName, other.baselinkByName)
				&& Objects.equals(cellStateByOrganismId, other.cellStateByOrganismId)
				&& Objects.equals(chipNameRulesByOrganismId, other.chipNameRulesByOrganismId)
				&& Objects.equals(defaultNamingSchemeIdByOrganismId, other.defaultNamingSchemeIdByOrganismId)
				&& (limitGeneSelection == other.limitGeneSelection)
				&& Objects.equals(ontologyClassPrimaryCellIdsByOrganismId,
						other.ontologyClassPrimaryCellIdsByOrganismId)
				&& Objects.equals(wildtypeByOrganismId, other.wildtypeByOrganismId);
	}
}
