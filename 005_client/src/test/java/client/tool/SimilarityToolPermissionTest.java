/*
 * Logs in with the demo account against its own session of the test server and checks that no
 * similarity tool is offered. The Similarity tool set must be empty, and isPermittedForUser must
 * refuse each of the six similarity tool classes for that user.
 */
package client.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.UserManagement;
import client.tool.clustering.hierarchical.HierarchicalClusteringTool;
import client.tool.correlation.CorrelationTool;
import client.tool.correlmatrix.CorrelMatrixTool;
import client.tool.gse.GenelSetEnrichmentTool;
import client.tool.signature.SignatureSearchTool;
import client.tool.twogenes.TwoGenesPlotTool;

import java.util.List;

import org.junit.Test;

import transfer.Credentials;

public class SimilarityToolPermissionTest {

	@Test
	public void withoutTheirPermissionsTheSimilarityToolsAreNotOffered() throws Exception {
		// the demo account, which no test grants anything
		Genevestigator genevestigator = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=similarity-refused"), GenevestigatorTestSupport.url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
		GenevestigatorTestSupport.waitForJavaFX();
		// The tool set is read only after waitForJavaFX has returned.
		assertTrue(genevestigator.getToolSetManager().getToolSet("Similarity").getTools().isEmpty());
		// The class-level check is made independently of the empty tool set, so both the offered
		// tools and the static permission test must refuse.
		for (Class<? extends Tool> toolClass : List.of(HierarchicalClusteringTool.class, CorrelationTool.class,
				SignatureSearchTool.class, GenelSetEnrichmentTool.class, CorrelMatrixTool.class, TwoGenesPlotTool.class)) {
			// The tool's simple name is the failure message, so a failing run names the tool that
			// was permitted.
			assertFalse(toolClass.getSimpleName(),
					Tool.isPermittedForUser(toolClass, genevestigator.getDataService().getUser()));
		}
	}
}
