/*
 * Builds a Signature from a SignatureDescriptor, carrying one value per Genel into SignatureData.
 * GenelSelectionFactory selects this factory through the source class passed to the super
 * constructor and then calls create. For each GenelItem the value of its first item descriptor is
 * stored. When a GenelItem has several descriptors, getAliasCaptions supplies their alias captions
 * for a message added to the caller's list.
 */
package client.workspace.factory;

import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.ExternalizableSignatureItemDescriptor;
import client.workspace.GenealiasSelectionDescriptor;
import client.workspace.SignatureDescriptor;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a signature from a SignatureDescriptor.
 */
public class SignatureFactory extends BaseGenelSelectionFactory {
    /**
     * Filled in order with the joined alias captions, the genel type caption, the genel caption
     * and the caption of the alias whose value was kept.
     */
    private static final String TEXT_CONFLICTING_VALUES = "The aliases %s refer to the same %s %s but different signatures values are defined. The value of alias %s was used to restore the workspace.";

    public SignatureFactory() {
	// GenelSelectionFactory looks factories up by the descriptor's exact class, so only
	// SignatureDescriptor itself, not a subclass of it, is routed here.
	super(SignatureDescriptor.class);
    }

    @Override
    public GenelSelection create(Organism organism,
	    Map<GenelItem, List<ExternalizableItemDescriptor>> itemDescriptorsByGenelItem,
	    GenealiasSelectionDescriptor selectionDescriptor, List<String> messages) {
	SignatureDescriptor signatureDescriptor = (SignatureDescriptor) selectionDescriptor;
	List<GenelItem> genelItems = new ArrayList<>(itemDescriptorsByGenelItem.keySet());
	// If several descriptors are defined for the same Genel, only the value of the
	// first one is used.
	Map<Genel, Float> valueByGenel = new LinkedHashMap<>();
	for (GenelItem genelItem : genelItems) {
	    Genel genel = genelItem.getElement();
	    List<ExternalizableItemDescriptor> itemDescriptors = itemDescriptorsByGenelItem.get(genelItem);
	    // Each list must hold at least one descriptor, and the first must be an
	    // ExternalizableSignatureItemDescriptor; otherwise get or the cast throws.
	    ExternalizableSignatureItemDescriptor genealiasItemDescriptor = (ExternalizableSignatureItemDescriptor) itemDescriptors.get(0);
	    valueByGenel.put(genel, genealiasItemDescriptor.getValue());
	    // The message is added whenever several descriptors exist, without comparing their values;
	    // with three descriptors it names all three aliases and the first one's caption.
	    if (itemDescriptors.size() != 1) {
		List<String> aliasCaptions = getAliasCaptions(itemDescriptors);
		String firstAliasCaption = aliasCaptions.get(0);
		String aliases = String.join(", ", aliasCaptions);
		messages.add(String.format(TEXT_CONFLICTING_VALUES, aliases, genel.getGenelType().getCaption(),
			genel.getCaption(), firstAliasCaption));
	    }
	}

	// The value map iterates in the key-set order of itemDescriptorsByGenelItem, the same order as
	// genelItems.
	SignatureData signatureData = new SignatureData(signatureDescriptor.getValueType(),
		signatureDescriptor.getValueScale(), valueByGenel);
	return new Signature(signatureDescriptor.getName(), signatureDescriptor.isActive(), genelItems, signatureData);
    }

    private List<String> getAliasCaptions(List<ExternalizableItemDescriptor> genealiasItemDescriptors) {
	List<String> aliasCaptions = new ArrayList<>();
	for (ExternalizableItemDescriptor descriptor : genealiasItemDescriptors) {
	    // The alias caption is the third ';'-separated field of the natural key.
	    String naturalKey = descriptor.getIdentifier().getNaturalKey();
	    String[] split = naturalKey.split(";");
	    // For a natural key such as "x;y;alias1" this yields "alias1"; a key with fewer than three
	    // fields throws ArrayIndexOutOfBoundsException.
	    String aliasCaption = split[2];
	    aliasCaptions.add(aliasCaption);
	}
	return aliasCaptions;
    }
}
