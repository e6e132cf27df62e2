package client.workspace.factory;

import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.GenealiasSelectionDescriptor;

import domain.organism.Organism;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates GenelSelections and its subclasses by delegating to the factory
 * registered for the exact class of the selection descriptor.
 */
public class GenelSelectionFactory {
    /**
     * Keyed by exact descriptor class. Adding a second factory with the same source class replaces
     * the earlier one.
     */
    private Map<Class<?>, BaseGenelSelectionFactory> factoryByClass = new HashMap<>();

    public GenelSelectionFactory() {
	// Both registrations are needed because lookup is exact: plain GenealiasSelectionDescriptors
	// go only to the base factory, SignatureDescriptors only to SignatureFactory.
	add(new BaseGenelSelectionFactory());
	add(new SignatureFactory());
    }

    /**
     * Delivers a GenelSelection which matches selectionDescriptor or throws an
     * IllegalArgumentException.
     * 
     * @param organism                   The organism from which the elements of
     *                                   the selection are taken.
     * @param itemDescriptorsByGenelItem Maps every GenelItem which have to be
     *                                   created to the serialized data which is
     *                                   used to create the entry.
     * @param selectionDescriptor        Contains data to create a GenelSelection.
     * @param messages                   Messages about unusual situations while
     *                                   creating a GenelSelection. If empty then
     *                                   nothing unusual happened. They are
     *                                   internal messages and intended to be read
     *                                   by a developer.
     * 
     * @return the loaded GenelSelection
     * @throws IllegalArgumentException if selectionDescriptor isn't an instance of
     *                                  a class of a factory registered in this
     *                                  class.
     */
    public GenelSelection create(Organism organism,
	    Map<GenelItem, List<ExternalizableItemDescriptor>> itemDescriptorsByGenelItem,
	    GenealiasSelectionDescriptor selectionDescriptor, List<String> messages) {
	// The runtime class is matched, not a supertype. A descriptor subclass without its own
	// registered factory is rejected even if a parent's factory could handle it. A null descriptor
	// throws NullPointerException here.
	Class<?> clazz = selectionDescriptor.getClass();
	BaseGenelSelectionFactory factory = factoryByClass.get(clazz);
	if (factory == null) {
	    throw new IllegalArgumentException("Class " + clazz + " not supported by factory.");
	}
	return factory.create(organism, itemDescriptorsByGenelItem, selectionDescriptor, messages);
    }

    private void add(BaseGenelSelectionFactory descriptorFactory) {
	factoryByClass.put(descriptorFactory.getSourceClass(), descriptorFactory);
    }

}
