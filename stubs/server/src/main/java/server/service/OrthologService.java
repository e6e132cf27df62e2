package server.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.data.ServerData;

import service.OrthologServiceInterface;

import util.lang.Pair;
import util.lang.Triplet;

/**
 * Part of a stand-in for the Genevestigator server.
 * <p>
 * Orthologous genels between two organisms, with their scores.
 */
public class OrthologService implements OrthologServiceInterface {
	private final ServerData data;

	public OrthologService(ServerData data) {
		this.data = data;
	}

	@Override
	public List<Pair<Integer, Integer>> getSupportedOrganismIdPairs() {
		Set<Pair<Integer, Integer>> pairs = new LinkedHashSet<>();
		for (Triplet<Integer, Integer, Float> ortholog : data.getOrthologs()) {
			pairs.add(new Pair<>(getOrganismId(ortholog.getFirst()), getOrganismId(ortholog.getSecond())));
		}
		return new ArrayList<>(pairs);
	}

	/**
	 * @return for each given genel (all of them, in order), its orthologs in the destination organism
	 */
	@Override
	public Map<Integer, List<Integer>> getOrthologByGenels(int sourceOrganismId, List<Integer> genelIds,
			int destinationOrganismId) {
		Map<Integer, List<Integer>> orthologIdsByGenelId = new LinkedHashMap<>();
		for (Integer genelId : genelIds) {
			orthologIdsByGenelId.put(genelId, new ArrayList<>());
		}
		for (Triplet<Integer, Integer, Float> ortholog : getOrthologs(genelIds, destinationOrganismId)) {
			orthologIdsByGenelId.get(ortholog.getFirst()).add(ortholog.getSecond());
		}
		return orthologIdsByGenelId;
	}

	@Override
	public List<Triplet<Integer, Integer, Float>> getOrthologWithScoreByGenels(int sourceOrganismId,
			List<Integer> genelIds, int destinationOrganismId) {
		return getOrthologs(genelIds, destinationOrganismId);
	}

	/**
	 * @return the orthologs (genel, ortholog, score) of the given genels in the destination organism, by genel
	 */
	private List<Triplet<Integer, Integer, Float>> getOrthologs(List<Integer> genelIds, int destinationOrganismId) {
		List<Triplet<Integer, Integer, Float>> result = new ArrayList<>();
		for (Integer genelId : genelIds) {
			for (Triplet<Integer, Integer, Float> ortholog : data.getOrthologs()) {
				if (ortholog.getFirst().equals(genelId) && getOrganismId(ortholog.getSecond()) == destinationOrganismId) {
					result.add(ortholog);
				}
			}
		}
		return result;
	}

	private int getOrganismId(int genelId) {
		return data.getGenel(genelId).getOrganismId();
	}
}
