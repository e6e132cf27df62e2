/*
 * Groups the platforms of one organism into a composite selection item, with the organism as the
 * item's element and each platform as a child item. The accessors rename the inherited element and
 * child lists in organism and platform terms.
 */
package client.component.platformselection;

import client.model.selection.CompositeSelectionItem;
import client.model.selection.SelectionItem;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.List;

public class OrganismItem extends 
		CompositeSelectionItem<Organism, Platform> {

	private static final long serialVersionUID = 1L;

	public OrganismItem(
			Organism organism, 
			boolean active) {
		super(organism, active);
	}
	
	public Organism getOrganism() {
		return this.getElement();
	}
	
	public List<SelectionItem<Platform>> getPlatformItems() {
		return this.getChildItems();
	}

	public List<Platform> getPlatforms() {
		return this.getChildElements();
	}
	
	public List<Platform> getPlatforms(boolean active) {
		return this.getChildElements(active);
	}
}
