package server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.data.ServerData;

import util.lang.Pair;

/**
 * Part of a stand-in for the Genevestigator server: tests of the orthologs, in-process on the data file.
 */
public class OrthologServiceTest {
	private final ServerData data = ServerData.get();
	private final OrthologService service = new OrthologService(data);

	@Test
	public void orthologsAreGivenForEveryRequestedGenel() {
		int tp53 = data.getGenelBySymbol(1, "TP53").getId();
		int esr1 = data.getGenelBySymbol(1, "ESR1").getId(); // no mouse ortholog in the data
		Map<Integer, List<Integer>> orthologs = service.getOrthologByGenels(1, Arrays.asList(tp53, esr1), 2);
		assertEquals(Arrays.asList(tp53, esr1), Arrays.asList(orthologs.keySet().toArray()));
		assertEquals(Collections.singletonList(data.getGenelBySymbol(2, "Trp53").getId()), orthologs.get(tp53));
		assertTrue(orthologs.get(esr1).isEmpty());
		assertEquals(0.77f, service.getOrthologWithScoreByGenels(1, Arrays.asList(tp53), 2).get(0).getThird(), 0);
		assertTrue(service.getSupportedOrganismIdPairs().containsAll(Arrays.asList(new Pair<>(1, 2), new Pair<>(2, 1))));
	}
}
