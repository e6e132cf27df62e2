/*
 * Static helpers for ortholog features. One finds which organisms can be paired with a query
 * organism for ortholog search, sorted by the comparator built from all organisms. The other
 * builds a comma-separated list of display names for genels, using the user's preferred naming
 * scheme.
 */
package client.orthologs;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.dsl.DataServiceInterface;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;

import domain.category.comparator.OrganismComparator;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.StringUtils;
import util.lang.Pair;

/**
 * Utility class for orthologs used by different components.
 */
public class OrthologUtils {

    /**
     * With a null query, every organism named in any supported pair is returned. Otherwise only
     * the partners of the query are returned. For example, pairs (A,B), (A,C) and (B,C) with query
     * A give B and C. Matches use ==, so the query must be the same instance that the pairs hold,
     * and the set removes duplicates.
     */
    public static List<Organism> getAvailableOrthologOrganismsByOrganism(
            DataServiceInterface dataService, Organism queryOrganism) {
        List<Pair<Organism, Organism>> pairs = dataService.getOrthologSupportedOrganismPairs();
        Set<Organism> organisms = new HashSet<>();
        for (Pair<Organism, Organism> pair : pairs) {
            if (queryOrganism == null) {
                organisms.add(pair.getFirst());
                organisms.add(pair.getSecond());
            } else {
                if (pair.getFirst() == queryOrganism) {
                    organisms.add(pair.getSecond());
                } else if (pair.getSecond() == queryOrganism) {
                    organisms.add(pair.getFirst());
                }
            }
        }
        List<Organism> orthologousOrganisms = new ArrayList<>(organisms);
        // The order comes from an `OrganismComparator` built over the full organism list, not from
        // the order of the pairs.
        orthologousOrganisms.sort(new OrganismComparator(dataService.getOrganisms()));
        return orthologousOrganisms;
    }

    public static String getTextForGenelsWithoutOrthologs(Genevestigator genevestigator, Organism organism, List<Genel> genels) {
        Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
        NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
        DataService dataService = genevestigator.getDataService();
        // A single batched alias lookup covers all genels. Each name then depends on its aliases
        // and the show-genel preference.
        Map<Genel, List<Alias>> aliasesByGenel = dataService.getAliasesByGenel(organism, preferredNamingScheme, genels);
        List<String> displayNames = new ArrayList<>();
        for (Genel genel : genels) {
            List<Alias> aliases = aliasesByGenel.get(genel);
            displayNames.add(AliasGenelUtils.getDisplayName(genel, aliases, preferences.getShowGenel()));
        }
        // Names follow the order of `genels` and are separated by ", ".
        String text = StringUtils.join(displayNames, ", ", Integer.MAX_VALUE);
        return text;
    }
}
