/*
 * Runs the workspace converter's command line against a test service URL, on a legacy .gvw
 * resource copied into a temporary folder. It then decodes the gzip XML the converter writes next
 * to the input, under the same name with ".gv4" appended. The test checks the header version, a
 * sample selection with its experiment and samples, and a probeset selection, each identified by
 * natural keys. A second test checks that the converter's constructor refuses a wrong password
 * with InitializationException.
 */
package client.workspace.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import client.GenevestigatorTestSupport;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.ExternalizableMeasureItemDescriptor;
import client.workspace.SelectionDescriptor;
import client.workspace.WorkspaceDescriptor;

import exception.InitializationException;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Converts the legacy .gvw sample of the README with the command-line program against the replacement server.
 */
public class WorkspaceConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static List<String> keys(List<ExternalizableItemDescriptor> items) {
		// Maps the items to their natural keys and keeps their order.
		return items.stream().map(item -> item.getIdentifier().getNaturalKey()).collect(Collectors.toList());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void convertsLegacyWorkspaceToGv4File() throws Exception {
		File legacy = new File(folder.getRoot(), "example.gvw");
		// Copied so that the .gv4 output is written into the temporary folder beside the copy.
		Files.copy(new File(getClass().getResource("example.gvw").toURI()).toPath(), legacy.toPath());
		String serviceUrl = GenevestigatorTestSupport.url("/service?session=converter").toString();

		// Arguments in order: service URL, user, password and the path of the legacy file.
		WorkspaceConverter.main(new String[] { serviceUrl, GenevestigatorTestSupport.EMAIL, "guest", legacy.getPath() });

		// The output path is the input path with ".gv4" appended.
		try (XMLDecoder decoder = new XMLDecoder(new GZIPInputStream(new FileInputStream(legacy.getPath() + ".gv4")))) {
			assertEquals("4.0", ((WorkspaceDescriptor) decoder.readObject()).getVersion());
			// legacy captions and numbers become today's natural keys
			SelectionDescriptor samples = ((List<SelectionDescriptor>) decoder.readObject()).get(0);
			assertEquals("Tissue atlas", samples.getName());
			assertEquals("HG-U133 Plus 2", samples.getPlatformIdentifier().getNaturalKey());
			ExternalizableItemDescriptor experiment = samples.getChildren().get(0);
			assertEquals("HS-00001", experiment.getIdentifier().getNaturalKey());
			assertEquals(List.of("HS-00001;GSM901011", "HS-00001;GSM901012", "HS-00001;GSM901013"), keys(experiment.getChildren()));
			// The third sample of the experiment is inactive.
			assertEquals(false, experiment.getChildren().get(2).isActive());
			SelectionDescriptor probesets = ((List<SelectionDescriptor>) decoder.readObject()).get(0);
			assertEquals(List.of("HG-U133 Plus 2;7157_at", "HG-U133 Plus 2;213_at"), keys(probesets.getChildren()));
			// The probeset item carries a color after conversion.
			assertNotNull(((ExternalizableMeasureItemDescriptor) probesets.getChildren().get(0)).getColor());
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String serviceUrl = GenevestigatorTestSupport.url("/service?session=converter-refused").toString();
		// The constructor alone fails with the wrong password, before any file is read or written.
		assertThrows(InitializationException.class, () -> new WorkspaceConverter(serviceUrl, GenevestigatorTestSupport.EMAIL, "wrong"));
	}
}
