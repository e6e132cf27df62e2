/*
 * Serializes and reads back workspace JSON with Gson to check what the loading side gets. A header
 * made for a user keeps its user name and date, and its version is one the loader accepts. A
 * hand-written signature selection yields its genel items, whose color and value may be absent. A
 * workspace of a version the loader does not accept leaves a message and no selections. Each test
 * builds its own input and shares only the Gson instance.
 */
package client.workspace.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

import com.google.gson.Gson;

/**
 * Reads the workspace header and gene selections in the form JsonWorkspaceSavingDelegate writes them.
 */
public class JsonWorkspaceTest {

	private final Gson gson = new Gson();

	@Test
	public void savedHeaderIsReadBackWithALoadableVersion() {
		JsonWorkspace saved = new JsonWorkspace("user@example.org");
		JsonWorkspace read = gson.fromJson(gson.toJson(saved), JsonWorkspace.class);
		assertEquals("user@example.org", read.getUserName());
		assertEquals(saved.getDate(), read.getDate());
		// JsonWorkspaceLoadingDelegate loads the versions 4.4 and 4.5
		assertTrue(read.getVersion().equals("4.4") || read.getVersion().equals("4.5"));
	}

	@Test
	public void readsGenelItemsOfSignature() {
		// The color is stored as the hex of the ARGB int. Alpha 200 sets the top bit, so the int
		// is negative and toHexString writes its unsigned form; reading it back therefore needs
		// parseUnsignedInt, and Color with hasAlpha true to keep the alpha.
		String color = Integer.toHexString(new Color(10, 20, 30, 200).getRGB());
		String json = "{\"selectionType\":\"SIGNATURE\",\"name\":\"sig\",\"active\":true,\"organism\":\"Hs\",\"genelType\":\"Gene\","
				+ "\"genels\":[{\"genel\":\"TP53\",\"active\":true,\"color\":\"" + color + "\",\"value\":1.5},{\"genel\":\"BRCA1\",\"active\":false}]}";
		JsonGenelSelection selection = gson.fromJson(json, JsonGenelSelection.class);
		assertEquals(JsonWorkspaceNames.SelectionType.SIGNATURE, selection.getSelectionType());
		JsonGenelItem first = selection.getGenels().get(0);
		assertEquals("TP53", first.getGenel());
		assertTrue(first.isActive());
		assertEquals(new Color(10, 20, 30, 200), new Color(Integer.parseUnsignedInt(first.getColor(), 16), true));
		assertEquals(1.5f, first.getValue(), 0f);
		JsonGenelItem second = selection.getGenels().get(1);
		assertFalse(second.isActive());
		// The second item leaves out color and value, so Gson leaves both fields null; getValue
		// must return a boxed type for assertNull to see null.
		assertNull(second.getColor());
		assertNull(second.getValue());
	}

	@Test
	public void aWorkspaceOfAnotherVersionIsReportedAndLoadsNothing() throws Exception {
		// The chip selection list is not empty, so the empty result below shows that entries are
		// dropped because of the version, not because there were none.
		String json = "{\"workspace\":{\"version\":\"9.9\",\"date\":\"2030-01-01 00:00:00\",\"userName\":\"u\"},"
				+ "\"chipSelections\":[{\"name\":\"s\"}],\"genelSelections\":[],\"preferences\":{}}";
		JsonWorkspaceLoadingDelegate delegate = new JsonWorkspaceLoadingDelegate(null, null, Map.of());
		delegate.load(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
		assertTrue(delegate.getMessages().get(0).contains("version incompatibilities"));
		assertTrue(delegate.getChipSelections().isEmpty());
		assertTrue(delegate.getGenelSelections().isEmpty());
	}
}
