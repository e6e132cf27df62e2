/*
 * Checks that DirectLink reads organism, platform, tool, naming scheme, genes and caption from a
 * link's query. It also checks that text which is no URL, or a link without an organism, is
 * rejected.
 */
package domain.directlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.MalformedURLException;
import java.util.Arrays;

import org.junit.Test;

public class DirectLinkTest {

	@Test
	public void readsTheParametersOfTheLink() throws Exception {
		DirectLink link = new DirectLink(
				"https://gv.example/link?organism=AT&platform=DEFAULT&tool=T_CS_ANAT&namingScheme=AGI&genes=AT1G01010,%20AT1G01020&caption=My%20genes");

		assertEquals("AT", link.getOrganism());
		assertEquals("DEFAULT", link.getPlatform());
		assertEquals("T_CS_ANAT", link.getTool());
		assertEquals("AGI", link.getNamingScheme());
		// The genes parameter is decoded and split at commas, with the space after each comma
		// dropped.
		assertEquals(Arrays.asList("AT1G01010", "AT1G01020"), link.getGeneIdentifiers());
		assertEquals("My genes", link.getCaption());
	}

	@Test
	public void aLinkWithoutGenesSelectsSamples() throws Exception {
		DirectLink link = new DirectLink("https://gv.example/link?organism=MM&caption=Samples");

		assertNull(link.getNamingScheme());
		// Without genes, the gene list is empty rather than null.
		assertEquals(0, link.getGeneIdentifiers().size());
	}

	@Test(expected = MalformedURLException.class)
	public void textWithoutQueryIsNoLink() throws Exception {
		// Text without a URL scheme fails as a malformed URL.
		new DirectLink("organism=AT");
	}

	@Test(expected = IllegalArgumentException.class)
	public void theOrganismIsRequired() throws Exception {
		// A missing organism throws IllegalArgumentException.
		new DirectLink("https://gv.example/link?platform=DEFAULT");
	}
}
