package server.service;

import algo.dx.BenjaminiHochbergAlgorithm;

import domain.genelset.GenelSet;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetGenelTO;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.data.ServerData;

import service.GeneSetServiceInterface;

import transfer.genelset.GSETestResult;

import util.math.statistics.Hypergeometric;

/**
 * Part of a stand-in for the Genevestigator server.
 * <p>
 * Gene sets and their enrichment (one-sided hypergeometric test, Benjamini-Hochberg FDR). The arguments are those the
 * client's DataService sends: genel type ID in place of the platform ID, the test genels before the gene sets.
 */
public class GeneSetService implements GeneSetServiceInterface {
	private final ServerData data;

	public GeneSetService(ServerData data) {
		this.data = data;
	}

	/**
	 * @return for each organism, the types of the genels of its gene set collections
	 */
	@Override
	public Map<Integer, List<Integer>> getGenelTypesByOrganism() {
		Map<Integer, List<Integer>> genelTypeIdsByOrganismId = new HashMap<>();
		for (Organism organism : data.getOrganisms()) {
			Set<Integer> genelTypeIds = new HashSet<>();
			for (GenelSetCollectionTO collection : data.getCollections(organism.getId())) {
				addGenelTypeIds(collection, genelTypeIds);
			}
			genelTypeIdsByOrganismId.put(organism.getId(), new ArrayList<>(genelTypeIds));
		}
		return genelTypeIdsByOrganismId;
	}

	private void addGenelTypeIds(GenelSetCollectionTO collection, Set<Integer> genelTypeIds) {
		for (GenelSet genelSet : data.getGenelSets(collection.getId())) {
			for (Genel genel : genelSet) {
				genelTypeIds.add(genel.getGenelType().getId());
			}
		}
		for (GenelSetCollectionTO child : collection.getChildren()) {
			addGenelTypeIds(child, genelTypeIds);
		}
	}

	@Override
	public List<GenelSetCollectionTO> getCollections(int organismId, int genelTypeId) {
		return genelTypeId == ServerData.GENE_TYPE_ID ? new ArrayList<>(data.getCollections(organismId)) : new ArrayList<>();
	}

	@Override
	public String getCollectionDescription(int genelSetCollectionId) {
		return data.getCollectionDescription(genelSetCollectionId);
	}

	@Override
	public String getGenelSetDescription(int genelSetId) {
		return data.getGenelSet(genelSetId).getDescription();
	}

	/**
	 * Tests each gene set (user-defined ones with their genels, predefined ones by ID) for the over-representation of
	 * the test genels among numTotalGenels genels.
	 *
	 * @return the results by increasing p-value
	 */
	@Override
	public List<GSETestResult> getGenelSetEnrichment(int organismId, int genelTypeId, List<Integer> genelIds,
			List<GenelSetGenelTO> userDefinedGenelSets, List<Integer> genelSetIds, int numTotalGenels) {
		Map<Integer, Set<Integer>> membersByGenelSetId = new HashMap<>();
		for (GenelSetGenelTO genelSet : userDefinedGenelSets) {
			membersByGenelSetId.put(genelSet.getId(), genelSet.getGenelIds());
		}
		for (Integer genelSetId : genelSetIds) {
			membersByGenelSetId.put(genelSetId, getGenelIds(data.getGenelSet(genelSetId)));
		}
		Set<Integer> testGenelIds = new HashSet<>(genelIds);
		List<GSETestResult> results = new ArrayList<>();
		for (Map.Entry<Integer, Set<Integer>> entry : membersByGenelSetId.entrySet()) {
			Set<Integer> members = entry.getValue();
			Set<Integer> overlap = new HashSet<>(testGenelIds);
			overlap.retainAll(members);
			int k = overlap.size();
			// the population holds at least the test genels and the gene set
			int numGenels = Math.max(numTotalGenels, testGenelIds.size() + members.size() - k);
			double pValue = k == 0 ? 1
					: Math.min(1, Hypergeometric.hypergeometricSum(testGenelIds.size(), k, numGenels, members.size()));
			results.add(new GSETestResult(entry.getKey(), pValue, Double.NaN, k));
		}
		BenjaminiHochbergAlgorithm.computeMinFDR(results);
		return results;
	}

	/**
	 * @return the gene sets with the given IDs (the client sends the organism ID first)
	 */
	@Override
	public List<GenelSet> getGenelSets(int organismId, List<Integer> genelSetIds) {
		List<GenelSet> genelSets = new ArrayList<>(genelSetIds.size());
		for (Integer genelSetId : genelSetIds) {
			genelSets.add(data.getGenelSet(genelSetId));
		}
		return genelSets;
	}

	/**
	 * @return the number of distinct genels of the given type among the given genels and gene sets
	 */
	@Override
	public int getNumberOfGenels(int organismId, int genelTypeId, List<Integer> genelIds, List<Integer> genelSetIds) {
		Set<Integer> union = new HashSet<>(genelIds);
		for (Integer genelSetId : genelSetIds) {
			for (Genel genel : data.getGenelSet(genelSetId)) {
				if (genel.getGenelType().getId() == genelTypeId) {
					union.add(genel.getId());
				}
			}
		}
		return union.size();
	}

	private static Set<Integer> getGenelIds(GenelSet genelSet) {
		Set<Integer> genelIds = new HashSet<>();
		for (Genel genel : genelSet) {
			genelIds.add(genel.getId());
		}
		return genelIds;
	}
}
