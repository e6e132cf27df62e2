/*
 * Builds one combined factor profile from several FactorProfileFactory instances. For each
 * sub-factory, getElements loads its factors and gathers their forest roots. When there are any,
 * it adds a synthetic root Factor that holds those roots as children and carries the sub-factory's
 * profile caption. getChipsByElement queries chips only for loaded factors, and getRootElements
 * picks the synthetic roots back out by their category id.
 */
package client.model.profile.factory;

import client.dsl.DataService;

import domain.category.Profile;
import domain.category.comparator.FactorHybridComparator;
import domain.category.tree.TreeUtils;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.CollectionUtils;
import util.MapUtils;
import util.lang.Pair;

/**
 * Profile creation combining several {@link FactorProfileFactory} profiles,
 * each under a synthetic root {@link Factor}.
 * 
 */
public class MultiFactorProfileFactory extends AbsoluteFactorProfileFactory {
	private final static Integer ROOT_NODE_CATEGORY_ID = 0;
        private final static Integer ROOT_NODE_POSITION = 0;
        
	private final List<FactorProfileFactory> factorProfileFactories;
        /**
         * Counts down for synthetic root ids; it starts at 0 and is never reset, so ids keep
         * falling across calls: a first getElements with two non-empty sub-profiles yields -1 and
         * -2, a second call -3 and -4.
         */
        private int lastId;

        /**
         * 
         * @param dataService {@link DataService}
         * @param profile {@link Profile}
         * @param factorProfileFactories {@link List} of {@link FactorProfileFactory}
         */
	public MultiFactorProfileFactory(DataService dataService, Profile profile, List<FactorProfileFactory> factorProfileFactories) {
		super(dataService, new FactorHybridComparator(false, true), profile);
		this.factorProfileFactories = factorProfileFactories;
	}
        
        // Synthetic root factors get negative ids.
        private int getId() {
            return --lastId;
        }
	
        /**
         *
         * @param platform {@link domain.organism.Platform}
         *
         * @return {@link List} of {@link Factor}.
         */
	@Override
	public List<Factor> getElements(Platform platform) {
		List<Factor> elements = new ArrayList<Factor>();
		for (FactorProfileFactory factorProfileFactory: factorProfileFactories) {
			List<Factor> ontologyFactors = factorProfileFactory.getElements(platform);
                        List<Factor> ontologyForestRoots = TreeUtils.getRoots(ontologyFactors, null);
                        // A sub-profile without factors adds neither a root nor elements, so the
                        // result can hold fewer groups than there are factories.
                        if (!ontologyForestRoots.isEmpty()) {
                            // The synthetic root takes its ontology from the first forest root and
                            // gets the whole forest as children; it is added before its own
                            // factors in the list.
                            Ontology ontology = ontologyForestRoots.get(0).getOntology();
                            Organism organism = platform.getOrganism();
                            Factor ontologyRootFactor = createRootFactor(organism, ontology, factorProfileFactory.getProfile().getCaption(), ontologyForestRoots);
                            elements.add(ontologyRootFactor);
                            elements.addAll(ontologyFactors);
                        }
		}
		return elements;
	}
        
        private Factor createRootFactor(Organism organism, Ontology ontology, String caption, List<Factor> ontologyForestRoots) {
            Factor ontologyRootNode = new Factor();
            ontologyRootNode.setId(getId());
            ontologyRootNode.setOntology(ontology);
            ontologyRootNode.setOrganism(organism);
            ontologyRootNode.setCaption(caption);
            ontologyRootNode.setHierarchyNbr(ROOT_NODE_CATEGORY_ID.toString());
            ontologyRootNode.setCategoryId(ROOT_NODE_CATEGORY_ID);
            ontologyRootNode.setPosition(ROOT_NODE_POSITION);
            ontologyRootNode.getChildren().addAll(ontologyForestRoots);
            return ontologyRootNode;
        }

        /**
         *
         * @param profileElements {@link List} of {@link Factor}
         * @param platform {@link domain.organism.Platform}
         *
         * @return Map<{@link Factor},Set<{@link domain.experiment.Chip}>>
         */
	@Override
	public Map<Factor, Set<Chip>> getChipsByElement(List<Factor> profileElements, Platform platform) {
            // Splits by id: factors with a positive id go to the superclass's data-service query,
            // while the synthetic roots (negative ids) and any id of 0 are built here rather than
            // loaded. They are only passed to MapUtils.completeMapOfSet along with the resulting
            // map.
            Pair<List<Factor>, List<Factor>> split = CollectionUtils.separate(profileElements, 
                (Factor factor) -> { return factor.getId() > 0; });
            Map<Factor, Set<Chip>> chipsByElement = super.getChipsByElement(split.getFirst(), platform);
            MapUtils.completeMapOfSet(chipsByElement, split.getSecond());
            return chipsByElement;
	}

    /**
     *
     * @param factors {@link List} of {@link Factor}
     *
     * @return {@link List} of root {@link Factor}s.
     */
    @Override
    public List<Factor> getRootElements(List<Factor> factors) {
	if (factors.isEmpty()) {
            return Collections.emptyList();
        }
        // Picks every factor whose category id is 0, the value createRootFactor gives each
        // synthetic root; the empty check above returns early without filtering.
        return CollectionUtils.filter(factors, (Factor factor) -> { return ROOT_NODE_CATEGORY_ID.equals(factor.getCategoryId()); });
    }

}
