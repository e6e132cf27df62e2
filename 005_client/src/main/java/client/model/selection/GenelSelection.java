package client.model.selection;

import client.component.ActiveState;

import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import util.ListUtils;

/**
 * A list of selected {@link Genel} instances. These genes possibly have colors assigned to them.
 * <p>
 * Inheritance diagram of the gene selection classes:
 * <pre>
 *  GenelSelection                    - selection where genes are assigned colors
 *     |
 *     +-- Signature                  - a selection where genes are used to calculate a signature score
 *</pre>     
 *                              
 */
public class GenelSelection extends AbstractSelection<GenelItem, Genel> {

    private static final long serialVersionUID = 1L;

    // the organism of the genels that are part of this selection, 
    // taken from the first item.
    private Organism organism;

    // the gene type of the genes that are part of this genel list, i.e.
    // ALL genes are of equal gene type.
    private GenelType genelType;

    public GenelSelection(String name, boolean active, List<GenelItem> items) {
        super(name, active, items);
        // Items must be non-empty, since the organism and gene type are read from the first item.
        assert !items.isEmpty();
        final Genel genel = ListUtils.first(items).getElement();
        // Organism and gene type are fixed here; items added later are not checked against them.
        this.organism = genel.getOrganism();
        this.genelType = genel.getGenelType();
    }

    public Organism getOrganism() {
        return organism;
    }

    public GenelType getGenelType() {
        return genelType;
    }

    @Override
    protected ActiveState getActiveState(GenelItem item) {
        return ActiveState.valueOf(item.isActive());
    }

    @Override
    public void updateActiveState() {
        // Colors are re-derived after every state recompute, so deactivated items lose their color
        // and the freed colors go to other active items.
        super.updateActiveState();
        GenelColorizer.updateColorization(items);
    }

    /*
     * Get selection items
     */
    public List<GenelItem> getGenelItems() {
        return getItems();
    }

    /**
     * Returns a new list, but the items in it are the live ones.
     */
    public List<GenelItem> getGenelItems(boolean active) {
        List<GenelItem> resultItems = new ArrayList<GenelItem>();
        for (GenelItem item : items) {
            if (item.isActive() == active) {
                resultItems.add(item);
            }
        }
        return resultItems;
    }

    public List<GenelItem> getColoredGenelItems(boolean activeOnly) {
        List<GenelItem> resultItems = new ArrayList<GenelItem>();
        for (GenelItem item : items) {
            if (activeOnly && (activeOnly && !item.isActive())) {
                continue;
            }
            if (item.getColor() == null) {
                continue;
            }
            resultItems.add(item);
        }
        return resultItems;
    }

    /*
     * Get genels
     */
    /**
     * Get all the genels in this selection. 
     */
    public List<Genel> getGenels() {
        List<Genel> genels = new ArrayList<Genel>();
        for (GenelItem genelItem : items) {
            genels.add(genelItem.getElement());
        }
        return genels;
    }

    /**
     * Get all the genels in this selection with the given active state. 
     */
    public List<Genel> getGenels(boolean active) {
        List<Genel> genels = new ArrayList<Genel>();
        for (GenelItem item : items) {
            if (item.isActive() == active) {
                genels.add(item.getElement());
            }
        }
        return genels;

    }

    /**
     * Get all the genels in this selection with a color assigned to them.
     * Optionally, only return those that are selected.
     */
    public List<Genel> getColoredGenels(boolean activeOnly) {
        List<Genel> measures = new ArrayList<Genel>();
        for (GenelItem item : items) {
            if (activeOnly && (activeOnly && !item.isActive())) {
                continue;
            }
            if (item.getColor() == null) {
                continue;
            }
            measures.add(item.getElement());
        }
        return measures;
    }

    @Override
    public boolean add(Collection<Genel> elements) {
        boolean listChanged = false;

        // make sure we don't add elements that are already in the list 
        Set<Genel> set = new LinkedHashSet<Genel>(elements);
        // Drops duplicates within the argument and genels already present, so add returns false
        // when nothing is new.
        set.removeAll(getGenels());

        // Newly added genels always start active.
        List<GenelItem> itemsToAdd = GenelItem.createGenelItems(set, true);

        // Colors are chosen before the new items join the list, so only colors unused by existing
        // items are handed out.
        GenelColorizer.colorize(items, itemsToAdd);

        boolean added = items.addAll(itemsToAdd);
        listChanged |= added;

        return listChanged;

    }

    @Override
    public String toString() {
        return "GenelSelection [name=" + name + ", activeState=" + activeState + "]";
    }

}
