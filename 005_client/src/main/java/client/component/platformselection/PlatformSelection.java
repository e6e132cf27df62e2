/*
 * Builds a two-level selection from a flat platform list. Platforms are grouped under one
 * OrganismItem per organism, in the order each organism first appears, and these groups become the
 * selection's items. Platform lists are read back by joining each group's platforms in that same
 * order. The grouping is fixed by the constructor, and add refuses any later elements.
 */
package client.component.platformselection;

import client.component.ActiveState;
import client.model.selection.AbstractSelection;
import client.model.selection.SelectionItem;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformSelection extends 
		AbstractSelection<OrganismItem, Platform> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The label "Select all" and the active flag go to the base class along with the grouped
	 * items, and every organism and platform item starts with that same flag.
	 */
	public PlatformSelection(List<Platform> platforms, boolean active) {
		super("Select all", active, createItems(platforms, active)); 
	}

	private static List<OrganismItem> createItems(
			List<Platform> platforms, boolean active) {
		// A LinkedHashMap keeps organisms in first-seen order, so platforms A(human), B(mouse),
		// C(human) come out as human [A, C] then mouse [B]. Grouping relies on Organism's equals
		// and hashCode.
		Map<Organism, OrganismItem> organismItemByOrganism = 
				new LinkedHashMap<Organism, OrganismItem>();
		for (Platform platform : platforms) {
			Organism organism = platform.getOrganism();
			
			if (!organismItemByOrganism.containsKey(organism)) {
				organismItemByOrganism.put(
						organism, 
						new OrganismItem(organism, active)
				);
			}
			
			OrganismItem organismItem = organismItemByOrganism.get(organism);
			organismItem.add(new SelectionItem<Platform>(platform, active));
		}
		return new ArrayList<OrganismItem>(organismItemByOrganism.values());
	}
	
	@Override
	protected ActiveState getActiveState(OrganismItem item) {
		return item.getActiveState();
	}
	
	public List<OrganismItem> getOrganismItems() {
		return super.getItems();
	}
	
	public List<Platform> getPlatforms() {
		List<Platform> platforms = new ArrayList<Platform>();
		for (OrganismItem organismItem : items) {
			platforms.addAll(organismItem.getPlatforms());
		}
		return platforms;
	}

	public List<Platform> getPlatforms(boolean active) {
		List<Platform> platforms = new ArrayList<Platform>();
		for (OrganismItem organismItem : items) {
			platforms.addAll(organismItem.getPlatforms(active));
		}
		return platforms;
	}
	
	@Override
	public boolean add(Collection<Platform> elements) {
		throw new UnsupportedOperationException(
				"PlatformSelection does not support add operation");
	}

	@Override
	public String toString() {
		return "PlatformSelection [name=" + name + ", activeState=" + activeState + "]";
	}
	
	
}
