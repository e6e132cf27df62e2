// Part of a stand-in for the Genevestigator server.
package server.service;

import constant.OntologyClass;

import domain.management.User;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.data.ServerData;

import service.BaseDataServiceInterface;
import service.GenevestigatorConfiguration;

import util.lang.Pair;

/**
 * The organisms and the configuration of the client. The gene selection limit is the signed-in account's (0 unless a
 * test set it in the account store).
 */
public class BaseDataService implements BaseDataServiceInterface {
	private final ServerData data;

	public BaseDataService(ServerData data) {
		this.data = data;
	}

	@Override
	public List<Organism> getOrganisms() {
		return data.getOrganisms();
	}

	@Override
	public GenevestigatorConfiguration getGenevestigatorConfiguration() {
		Map<Integer, Integer> defaultNamingSchemeIdByOrganismId = new HashMap<>();
		Map<Integer, Pair<OntologyClass, Integer>> wildtypeByOrganismId = new HashMap<>();
		Map<Integer, Pair<OntologyClass, Integer>> cellStateByOrganismId = new HashMap<>();
		Map<Integer, List<Pair<OntologyClass, Integer>>> primaryCellsByOrganismId = new HashMap<>();
		Map<Integer, List<String>> aliasExamplesByOrganismId = new HashMap<>();
		for (Organism organism : data.getOrganisms()) {
			// config|organism|default naming scheme|wild type factor|cell state property|primary cell properties|alias examples
			String[] config = data.getConfiguration(organism.getId());
			Integer organismId = organism.getId();
			defaultNamingSchemeIdByOrganismId.put(organismId, Integer.valueOf(config[2]));
			int wildtypeId = Integer.parseInt(config[3]);
			wildtypeByOrganismId.put(organismId,
					new Pair<>(data.getFactor(wildtypeId).getOntology().getClass_(), wildtypeId));
			cellStateByOrganismId.put(organismId, new Pair<>(OntologyClass.PROPERTY, Integer.valueOf(config[4])));
			List<Pair<OntologyClass, Integer>> primaryCells = new ArrayList<>();
			for (String propertyId : config[5].split(",")) {
				primaryCells.add(new Pair<>(OntologyClass.PROPERTY, Integer.valueOf(propertyId)));
			}
			primaryCellsByOrganismId.put(organismId, primaryCells);
			aliasExamplesByOrganismId.put(organismId, new ArrayList<>(List.of(config[6].split(","))));
		}
		User user = SessionService.getUser();
		int limitGeneSelection = user == null ? 0 : data.getAccounts().getGeneSelectionLimit(user.getEmail());
		return new GenevestigatorConfiguration(defaultNamingSchemeIdByOrganismId, wildtypeByOrganismId,
				cellStateByOrganismId, primaryCellsByOrganismId, aliasExamplesByOrganismId, new HashMap<>(),
				new HashMap<>(), limitGeneSelection);
	}
}
