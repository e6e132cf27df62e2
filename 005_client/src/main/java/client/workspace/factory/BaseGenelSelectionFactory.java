package client.workspace.factory;

import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.GenealiasSelectionDescriptor;

import domain.organism.Organism;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates GenelSelections from a GenealiasSelectionDescriptor. Subclasses
 * create subclasses of GenelSelection from the matching descriptor class.
 */
public class BaseGenelSelectionFactory {
    /**
     * Key under which GenelSelectionFactory registers this factory. Lookup there is by exact
     * class, so a factory does not serve descriptors of a subclass of its source class.
     */
    private Class<? extends GenealiasSelectionDescriptor> sourceClass;

    /**
     * Creates a factory whose source class is GenealiasSelectionDescriptor.
     */
    public BaseGenelSelectionFactory() {
	this(GenealiasSelectionDescriptor.class);
    }

    /**
     * Creates a BaseGenelSelectionFactory which accepts descriptors of the class
     * specified by sourceClass.
     * 
     * @param sourceClass the descriptor class which supplies the data needed by
     *                    this factory.
     */
    protected BaseGenelSelectionFactory(Class<? extends GenealiasSelectionDescriptor> sourceClass) {
	this.sourceClass = sourceClass;
    }

    /**
     * Returns the class of GenealiasSelectionDescriptor or a subclass of this class
     * which can supply data needed by this factory.
     * 
     * @return the class which can supply data needed by this factory.
     */
    public Class<? extends GenealiasSelectionDescriptor> getSourceClass() {
	return sourceClass;
    }

    /**
     * Creates a GenelSelection from the passed data. If a descendant of this class
     * needs more data it has to overwrite the method in order to use the data.
     * 
     * @param organism                   The organism from which the elements of
     *                                   the selection are taken.
     * @param itemDescriptorsByGenelItem Maps all GenelItems of
     *                                   GenealiasSelectionDescriptor to a List of
     *                                   its descriptors to be converted.
     * @param selectionDescriptor        Contains data to create a GenelSelection.
     * @param messages                   Messages about unusual situations while
     *                                   creating a GenelSelection. If empty then
     *                                   nothing unusual happened. They are
     *                                   internal messages and intended to be read
     *                                   by a developer.
     * @return the loaded GenelSelection
     */
    public GenelSelection create(Organism organism,
	    Map<GenelItem, List<ExternalizableItemDescriptor>> itemDescriptorsByGenelItem,
	    GenealiasSelectionDescriptor selectionDescriptor, List<String> messages) {
	// Only the keys are used. The item descriptors, organism and messages are ignored here, and
	// item order follows the map's iteration order.
	List<GenelItem> genelItems = new ArrayList<>(itemDescriptorsByGenelItem.keySet());
	// Name and active flag come straight from the descriptor; no validation happens.
	return new GenelSelection(selectionDescriptor.getName(), selectionDescriptor.isActive(), genelItems);
    }

}
