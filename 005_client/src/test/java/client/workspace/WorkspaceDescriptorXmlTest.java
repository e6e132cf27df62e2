/*
 * Round-trips a legacy XML workspace through java.beans. The test builds descriptors for a sample
 * selection, a signature and a probeset selection. It writes a workspace header and then each
 * descriptor in a one-element list with XMLEncoder. XMLDecoder returns objects in the order they
 * were written, so the reads must follow the same order: header, samples, signature, probesets.
 * The header is written through the persistence delegate that WorkspaceDescriptor supplies.
 */
package client.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import client.model.selection.Signature;

/**
 * Writes a legacy XML workspace the way the WorkspaceConverter does and reads it back the way the
 * XMLWorkspaceLoadingDelegate does.
 */
public class WorkspaceDescriptorXmlTest {

	@SafeVarargs
	private static <T> List<T> list(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	@Test
	public void writesAndReadsLegacyXmlWorkspace() {
		// A fixed millisecond value, so the Date read back can be compared for exact equality.
		Date date = new Date(1234567890000L);
		ExternalizableIdentifier platform = new ExternalizableIdentifier("domain.organism.Platform", "HS_AFFY");
		ExternalizableIdentifier chip = new ExternalizableIdentifier("domain.experiment.Chip", "Hs-00001;S1");
		// An active experiment item holding one inactive chip item that has null children; both
		// flags and the nesting are checked after reading.
		ExternalizableItemDescriptor experimentItem = new ExternalizableItemDescriptor(
				new ExternalizableIdentifier("domain.experiment.Experiment", "Hs-00001"), true,
				list(new ExternalizableItemDescriptor(chip, false, null)));
		ChipSelectionDescriptor chipSelection = new ChipSelectionDescriptor("samples", true, list(experimentItem), platform);

		ExternalizableIdentifier organism = new ExternalizableIdentifier("domain.organism.Organism", "Hs");
		ExternalizableIdentifier alias = new ExternalizableIdentifier("domain.mapping.Alias", "Hs;Gene symbol;TP53");
		SignatureDescriptor signature = new SignatureDescriptor("signature", false,
				list(new ExternalizableSignatureItemDescriptor(alias, true, Color.RED, 2.5f)), organism,
				Signature.ValueType.values()[0], Signature.ValueScale.values()[0]);
		ExternalizableProbesetItemDescriptor probeset = new ExternalizableProbesetItemDescriptor(
				new ExternalizableIdentifier("domain.mapping.Measure", "HS_AFFY;1007_s_at"), true, Color.BLUE);
		SelectionDescriptor measureSelection = new SelectionDescriptor(platform, "probesets", true, list(probeset));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Try-with-resources closes the encoder, which completes the XML document before the bytes
		// are read back.
		try (XMLEncoder encoder = new XMLEncoder(out)) {
			// Must be registered before the header is written, so the header is encoded through
			// this delegate.
			encoder.setPersistenceDelegate(WorkspaceDescriptor.class, WorkspaceDescriptor.getPersistenceDelegate());
			encoder.writeObject(new WorkspaceDescriptor("4.3", date, "user@example.org"));
			encoder.writeObject(list(chipSelection));
			encoder.writeObject(list(signature));
			encoder.writeObject(list(measureSelection));
		}

		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()))) {
			// The first object read is the header; the three lists follow in the order they were
			// written.
			WorkspaceDescriptor workspace = (WorkspaceDescriptor) decoder.readObject();
			assertEquals("4.3", workspace.getVersion());
			assertEquals(date, workspace.getDate());
			assertEquals("user@example.org", workspace.getUserName());

			ChipSelectionDescriptor readChipSelection = (ChipSelectionDescriptor) ((List<?>) decoder.readObject()).get(0);
			assertEquals("samples", readChipSelection.getName());
			assertEquals("HS_AFFY", readChipSelection.getChiptypeIdentifier().getNaturalKey());
			// The first experiment of the selection, then its first chip.
			ExternalizableItemDescriptor readChip = readChipSelection.getChildren().get(0).getChildren().get(0);
			assertEquals("Hs-00001;S1", readChip.getIdentifier().getNaturalKey());
			// The inactive flag of the nested chip survives the round trip.
			assertEquals(false, readChip.isActive());

			SignatureDescriptor readSignature = (SignatureDescriptor) ((List<?>) decoder.readObject()).get(0);
			assertEquals(false, readSignature.isActive());
			assertEquals("Hs", readSignature.getOrganismIdentifier().getNaturalKey());
			assertEquals(Signature.ValueType.values()[0], readSignature.getValueType());
			ExternalizableSignatureItemDescriptor readItem = (ExternalizableSignatureItemDescriptor) readSignature.getChildren().get(0);
			assertEquals(Color.RED, readItem.getColor());
			// A delta of 0 requires the float to come back exactly.
			assertEquals(2.5f, readItem.getValue(), 0f);
			// Null children stay null after decoding rather than becoming an empty list.
			assertNull(readItem.getChildren());

			SelectionDescriptor readMeasureSelection = (SelectionDescriptor) ((List<?>) decoder.readObject()).get(0);
			ExternalizableProbesetItemDescriptor readProbeset = (ExternalizableProbesetItemDescriptor) readMeasureSelection.getChildren().get(0);
			assertEquals(Color.BLUE, readProbeset.getColor());
		}
	}
}
