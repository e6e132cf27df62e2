package util.map;

import constant.OntologyClass;

import domain.category.OntologyElement;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Caches the ontology elements of each organism, grouped by ontology class. The elements of an
 * organism are loaded once, on first request.
 */
public class OntologyElementCache<T extends OntologyElement<T>> {

	private final Function<Organism, List<T>> loader;
	private final Map<Organism, Map<OntologyClass, List<T>>> elementsByOntologyClassByOrganism = new HashMap<>();

	public OntologyElementCache(Function<Organism, List<T>> loader) {
		this.loader = loader;
	}

	public Map<OntologyClass, List<T>> getElementsByOntologyClass(Organism organism) {
		Map<OntologyClass, List<T>> elementsByOntologyClass = elementsByOntologyClassByOrganism.get(organism);
		if (elementsByOntologyClass == null) {
			elementsByOntologyClass = new HashMap<>();
			for (T element : loader.apply(organism)) {
				OntologyClass ontologyClass = element.getOntology().getClass_();
				elementsByOntologyClass.computeIfAbsent(ontologyClass, c -> new ArrayList<>()).add(element);
			}
			elementsByOntologyClassByOrganism.put(organism, elementsByOntologyClass);
		}
		return elementsByOntologyClass;
	}

	/**
	 * @return the elements of the organism in the ontology class, empty if there are none
	 */
	public List<T> get(Organism organism, OntologyClass ontologyClass) {
		List<T> elements = getElementsByOntologyClass(organism).get(ontologyClass);
		return elements != null ? elements : new ArrayList<>();
	}

	public void clear() {
		elementsByOntologyClassByOrganism.clear();
	}
}
