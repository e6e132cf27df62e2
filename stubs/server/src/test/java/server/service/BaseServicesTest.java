// Part of a stand-in for the Genevestigator server.
package server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import constant.DataType;
import constant.OntologyClass;
import constant.SearchType;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.Measure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.data.ServerData;

import transfer.ExperimentSearchResult;
import transfer.ExperimentSearchResultItem;
import transfer.MeasureStatistics;

/**
 * The rules of the base services, called in process.
 */
public class BaseServicesTest {
	private final ServerData data = ServerData.get();

	@Test
	public void factorStandsForItselfAndTheFactorsBelow() {
		// digestive system (1120) > liver (1121), pancreas (1122); epithelial cell (1210) has no replica on the array
		Map<Integer, List<Integer>> replicaIdsByFactorId = new FactorService(data).getReplicasByFactor(10,
				Arrays.asList(1120, 1122, 1210));
		assertEquals(Arrays.asList(103, 104, 301, 302), replicaIdsByFactorId.get(1120));
		assertEquals(Arrays.asList(104), replicaIdsByFactorId.get(1122));
		assertEquals(Arrays.asList(), replicaIdsByFactorId.get(1210));
	}

	@Test
	public void aliasSearchMatchesTheChosenFields() {
		MappingService mappingService = new MappingService(data);
		List<Alias> bySynonym = mappingService.getAliases(Arrays.asList(1), null, Arrays.asList("p5"),
				new SearchType(SearchType.Mode.STARTS_WITH, EnumSet.of(SearchType.Field.SYNONYM)));
		assertEquals(1, bySynonym.size());
		assertEquals("TP53", bySynonym.get(0).getCaption());
		assertTrue(mappingService.getAliases(Arrays.asList(1), null, Arrays.asList("p5"),
				new SearchType(SearchType.Mode.STARTS_WITH, EnumSet.of(SearchType.Field.CAPTION))).isEmpty());
		// an exact search in both organisms, in the naming scheme of symbols
		assertEquals(2, mappingService.getAliases(Arrays.asList(1, 2), 1, Arrays.asList("tp53", "TRP53"),
				new SearchType(SearchType.Mode.EXACT, EnumSet.of(SearchType.Field.CAPTION))).size());
	}

	@Test
	public void probeSetAliasesNameTheProbeSetsOfTheArray() {
		MappingService mappingService = new MappingService(data);
		// the client's legacy workspaces search probe set captions in the array's probe set naming scheme (3)
		Alias alias = mappingService.getAliases(Arrays.asList(1), 3, Arrays.asList("213_at"),
				new SearchType(SearchType.Mode.EXACT, EnumSet.of(SearchType.Field.CAPTION))).get(0);
		assertTrue(data.getOrganism(1).getLinksByNamingScheme().containsKey(alias.getNamingScheme()));
		Genel probeset = mappingService.getGenelsByAliasId(Arrays.asList(1), ServerData.PROBESET_TYPE_ID,
				Arrays.asList(alias.getId())).get(alias.getId()).get(0);
		Map<Integer, Measure> measures = mappingService.getMeasureByGenelId(10, Arrays.asList(probeset.getId()));
		assertEquals(data.getMeasureId(1001, 10), measures.get(probeset.getId()).getId());
		assertNull(mappingService.getMeasureByGenelId(11, Arrays.asList(probeset.getId())).get(probeset.getId()));
	}

	private static List<Integer> search(String searchString, boolean conjunctive, boolean idSearch) {
		ExperimentSearchResult result = new ExperimentService(ServerData.get()).searchExperiments(Arrays.asList(10, 11),
				searchString, false, Arrays.asList(OntologyClass.values()), conjunctive, idSearch);
		List<Integer> experimentIds = new ArrayList<>();
		for (ExperimentSearchResultItem item : result.getItems()) {
			experimentIds.add(item.getExperimentId());
		}
		return experimentIds;
	}

	@Test
	public void experimentSearchFindsAllOrAnyTermsOrIds() {
		assertEquals(Arrays.asList(1, 3, 6), search("liver", false, false));
		assertEquals(Arrays.asList(3), search("liver tumors", true, false));
		assertEquals(Arrays.asList(1, 3, 4, 6), search("liver \"TNF-alpha\"", false, false));
		assertEquals(Arrays.asList(2, 4), search("hs-00002 GSE900004 GSE9", false, true));
	}

	@Test
	public void expressionShowsTheFactorEffects() {
		int albumin = data.getMeasureId(1001, 11);
		// liver (replica 601) against brain (replica 602) on RNA-Seq
		assertTrue(data.getSignal(albumin, 6011) > data.getSignal(albumin, 6021) + 6);
		// expected counts follow TPM and library size; the duplicates of a sample share their values
		float tpm = data.getValue(DataType.TPM, albumin, 6011);
		assertEquals(Math.round(tpm * data.getLibrarySize(6011) / 1e6f), data.getValue(DataType.EXPECTED_COUNT, albumin, 6011), 0f);
		int arrayAlbumin = data.getMeasureId(1001, 10);
		assertEquals(data.getSignal(arrayAlbumin, 1031), data.getSignal(arrayAlbumin, 3011), 0f);
	}

	@Test
	public void measureStatisticsFollowTheRequestedOrder() {
		int albumin = data.getMeasureId(1001, 10);
		int actin = data.getMeasureId(1045, 10);
		List<MeasureStatistics> statistics = new CachedDataService(data).getMeasureStatistics(10, Arrays.asList(actin, albumin));
		assertEquals(actin, (int) statistics.get(0).getId());
		assertEquals(albumin, (int) statistics.get(1).getId());
		// albumin is high in liver only: a low background and a high potential
		assertTrue(statistics.get(1).getUpperPercentile(true) - statistics.get(1).getLowerPercentile(true) > 5);
		assertTrue(statistics.get(0).getUpperPercentile(true) - statistics.get(0).getLowerPercentile(true) < 2);
	}
}
