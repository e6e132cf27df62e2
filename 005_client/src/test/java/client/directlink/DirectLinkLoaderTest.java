/*
 * Loads a direct link into a test application that holds the single permission code the link
 * names. The test waits for the tool to open, then checks the gene and sample selections the link
 * made. The link's query gives organism, platform, tool, naming scheme, genes and caption, and
 * both selections take the caption as their name.
 */
package client.directlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.tool.metaprofile.samples.SamplesTool;

import domain.mapping.Genel;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > Load direct link with a link given: the gene search and the platform data run in their workers.
 */
public class DirectLinkLoaderTest {

	@Test
	public void linkCreatesItsSelectionsThenOpensItsTool() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(0, "T_SE_SAMP");
		String link = "https://example.org/gv/link?organism=Human&platform=DEFAULT&tool=T_SE_SAMP"
				+ "&namingScheme=Gene%20symbol&genes=TP53,ALB&caption=Linked";

		// The loader starts on the EDT and leaves work to background workers. The test therefore
		// polls for up to 20 seconds until the selected tool is a SamplesTool, and fails
		// otherwise.
		SwingUtilities.invokeAndWait(() -> DirectLinkLoader.loadDirectLink(genevestigator, link));
		long end = System.currentTimeMillis() + 20000;
		while (!(genevestigator.getToolSetManager().getSelectedTool() instanceof SamplesTool)) {
			assertTrue("tool not opened", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		// An empty task run with invokeAndWait returns only after the events queued before it have
		// run, so the selections are in place when read.
		SwingUtilities.invokeAndWait(() -> { });

		GenelSelection genes = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
		assertEquals("Linked", genes.getName());
		// Sorted because the order of the gene selection is not asserted.
		assertEquals(List.of("ALB", "TP53"), genes.getGenels().stream().map(Genel::getCaption).sorted().collect(Collectors.toList()));
		ChipSelection samples = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		assertEquals("Linked", samples.getName());
		// The platform value DEFAULT must lead to the human platform with this short caption.
		assertEquals("HG-U133 Plus 2", samples.getPlatform().getShortCaption());
		genevestigator.exit();
	}
}
