package client.model.selection;

import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.CollectionUtils;
import util.MapUtils;

/**
 * Provides utilities that deal with collections of selections.
 */
public class SelectionUtils {

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************    
    /**
     * Get the gene selections that have any active genel items.
     */
    public static List<GenelSelection> getActiveGenelSelections(List<Selection<Genel>> selections) {
        List<GenelSelection> result = new ArrayList<GenelSelection>();
        for (Selection<Genel> selection : selections) {
            // Every selection must be a GenelSelection; any other kind throws ClassCastException
            // here.
            GenelSelection genelSelection = (GenelSelection) selection;
            // A selection is kept when at least one genel is active, whatever the selection's own
            // state.
            if (!genelSelection.getGenels(/*active*/true).isEmpty()) {
                result.add(genelSelection);
            }
        }
        return result;
    }

    /**
     * Filters given {@link GenelSelection}s for a given {@link Organism}.
     */
    public static List<GenelSelection> getGenelSelectionsForOrganism(final Organism organism, List<GenelSelection> selections) {
        // Uses equals on each selection's organism, which was taken from its first item.
        return CollectionUtils.filter(selections, s -> s.getOrganism().equals(organism));
    }

    /**
     * Filters given {@link GenelSelection}s for a given {@link Organism} & {@link GenelType}.
     */
    public static List<GenelSelection> getGenelSelectionsForOrganismAndGenelType(final Organism organism, final GenelType genelType, List<GenelSelection> selections) {
        // Both the organism and the gene type must be equal; a selection matching only one of them
        // is dropped.
        return CollectionUtils.filter(selections, s -> s.getOrganism().equals(organism) && s.getGenelType().equals(genelType));
    }

    /**
     * Get the gene selections grouped by organism.
     */
    public static Map<Organism, List<GenelSelection>> getGenelSelectionsByOrganism(List<GenelSelection> selections) {
        return MapUtils.createMultiMap(selections, selection -> selection.getOrganism());
    }

    /**
     * Collects the gene types of the given selections per organism.
     */
    public static Map<Organism, Set<GenelType>> getGenelTypesByOrganism(List<GenelSelection> selections) {
        // A HashMap, so organisms come back in no particular order; each gene type appears once
        // per organism.
        Map<Organism, Set<GenelType>> genelTypesByOrganism = new HashMap<>();
        for (final GenelSelection genelSelection : selections) {
            MapUtils.addMapOfSetValue(genelTypesByOrganism, genelSelection.getOrganism(), genelSelection.getGenelType());
        }
        return genelTypesByOrganism;
    }

}
