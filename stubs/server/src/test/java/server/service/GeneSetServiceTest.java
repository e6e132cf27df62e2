package server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import domain.genelset.GenelSetGenelTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import server.data.ServerData;

import transfer.genelset.GSETestResult;

/**
 * Part of a stand-in for the Genevestigator server: tests of the gene set enrichment, in-process on the data file.
 */
public class GeneSetServiceTest {
	private final ServerData data = ServerData.get();
	private final GeneSetService service = new GeneSetService(data);

	private int genel(String symbol) {
		return data.getGenelBySymbol(1, symbol).getId();
	}

	@Test
	public void enrichmentRanksTheGeneSetOfTheTestGenelsFirst() {
		List<Integer> liverGenels = Arrays.asList(genel("ALB"), genel("APOA1"), genel("TTR"));
		GenelSetGenelTO userDefined = new GenelSetGenelTO(-1, new HashSet<>(Arrays.asList(genel("ALB"), genel("GAPDH"))));
		// the predefined sets: Liver (11), Heart (12), Housekeeping (24)
		List<GSETestResult> results = service.getGenelSetEnrichment(1, ServerData.GENE_TYPE_ID, liverGenels,
				Collections.singletonList(userDefined), Arrays.asList(11, 12, 24), 60);
		assertEquals(4, results.size());
		GSETestResult liver = results.get(0);
		assertEquals(11, liver.getId());
		assertEquals(3, liver.getOverlap());
		// 3 test genels, all of them among the 4 liver genes of 60 genels: P(X >= 3) = C(4,3) / C(60,3)
		assertEquals(4.0 / 34220, liver.getpValue(), 1e-9);
		assertEquals(-1, results.get(1).getId());
		assertEquals(1, results.get(1).getOverlap());
		assertEquals(1, results.get(3).getpValue(), 0);
		assertTrue(liver.getMinFDR() >= liver.getpValue());
	}

	@Test
	public void numberOfGenelsCountsTheUnionOfGenelsAndGeneSets() {
		// the Liver set (11) holds ALB, APOA1, TTR and AFP
		assertEquals(5, service.getNumberOfGenels(1, ServerData.GENE_TYPE_ID, Arrays.asList(genel("ALB"), genel("GAPDH")),
				Arrays.asList(11)));
	}
}
