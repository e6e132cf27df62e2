/*
 * Holds the shared state and helpers for workspace readers. Subclasses implement load to parse a
 * stream and resolve objects by natural key through the shared identity map. They fill the chip
 * selection, genel selection, preferences and message fields, which callers read through the
 * getters after load returns. The naming-scheme helpers build an organism-to-scheme map in two
 * steps: addIfValidNamingSchemeForOrganism adds only checked pairs from the file, then
 * completeNamingSchemeByOrganism fills every organism still missing with the data service's
 * default. addExperimentsForPlatform registers a platform's experiments and chips so later key
 * lookups can find them.
 */
package client.workspace.worker;

import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.preferences.Preferences;
import client.util.NamingSchemeUtils;

import domain.NaturalKeyIdentifiable;
import domain.experiment.Experiment;
import domain.key.IdentityMap;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.ExperimentUtils;

public abstract class AbstractWorkspaceLoadingDelegate {

	private static Logger logger = LoggerFactory.getLogger(AbstractWorkspaceLoadingDelegate.class);

	protected final DataService dataService;

	/**
	 * Shared with the caller, which has already registered organisms, naming schemes and genel
	 * types in it; lookups that find nothing yield null, which the helpers below check for.
	 */
	protected final IdentityMap<String, NaturalKeyIdentifiable> identityMap;
	
	/**
	 * The getters return these list objects themselves rather than copies, so callers see whatever
	 * a subclass has put in or assigned here.
	 */
	protected List<ChipSelection> chipSelections = new ArrayList<>();

	protected List<GenelSelection> genelSelections = new ArrayList<>();

	/**
	 * Stays null unless a subclass assigns it; the caller skips applying preferences when it is
	 * null.
	 */
	protected Preferences preferences;

	/**
	 * Warning texts gathered during load; if the list is non-empty, the caller shows the warning
	 * dialog.
	 */
	protected final List<String> messages = new ArrayList<>();

	public AbstractWorkspaceLoadingDelegate(final DataService dataService,
			final IdentityMap<String, NaturalKeyIdentifiable> identityMap) {
		this.dataService = dataService;
		this.identityMap = identityMap;
	}

	/*
	 * Preferences (naming scheme by organism)
	 */
	protected void addIfValidNamingSchemeForOrganism(Map<Organism, NamingScheme> namingSchemeByOrganism,
			String organismNaturalKey, String namingSchemeNaturalKey) {
		/* get organism and naming scheme, and log if they are not found */
		Organism organism = identityMap.get(Organism.class, organismNaturalKey);
		// A missing organism or scheme is only logged, not thrown, so one bad preference entry
		// does not stop loading; both lookups always run, so each missing key gets its own log
		// line.
		if (organism == null) {
			logger.info("Preferences: Organism not found: {}", organismNaturalKey);
		}
		NamingScheme namingScheme = identityMap.get(NamingScheme.class, namingSchemeNaturalKey);
		if (namingScheme == null) {
			logger.info("Preferences: Naming scheme not found: {}", namingSchemeNaturalKey);
		}
		/* if both ok: test if naming scheme can be used with organism */
		if (organism != null && namingScheme != null) {
			List<NamingScheme> namingSchemes = NamingSchemeUtils.getNamingSchemes(organism);
			// The scheme must be one the organism supports; otherwise the pair is dropped, and
			// that organism can later receive its default in completeNamingSchemeByOrganism.
			if (namingSchemes.contains(namingScheme)) {
				/* naming scheme can be used */
				namingSchemeByOrganism.put(organism, namingScheme);
			} else {
				logger.info("Preferences: Organism {} does not support naming scheme {}.", organism.getNaturalKey(),
						namingScheme.getNaturalKey());
			}
		}
	}

	/**
	 * Adds a default only for organisms with no entry yet, so schemes taken from the file win;
	 * e.g. if the map holds only organism A and defaults exist for A and B, only B's default is
	 * added.
	 */
	protected void completeNamingSchemeByOrganism(Map<Organism, NamingScheme> namingSchemeByOrganism) {
		// get default naming schemes per organism
		Map<Organism, NamingScheme> defaultNamingSchemes = dataService.getDefaultNamingSchemes();
		// check for all organisms whether they are in the map, and set to default
		for (Map.Entry<Organism, NamingScheme> defaultOrganismNamingScheme : defaultNamingSchemes.entrySet()) {
			if (!namingSchemeByOrganism.containsKey(defaultOrganismNamingScheme.getKey())) {
				namingSchemeByOrganism.put(defaultOrganismNamingScheme.getKey(), defaultOrganismNamingScheme.getValue());
			}
		}
	}

	/*
	 * Data service integration
	 */
	protected void addExperimentsForPlatform(Platform platform) {
		// Loads the platform's data before asking for its experiments, then registers those
		// experiments and the chips taken from them, so natural-key lookups for them succeed
		// afterwards.
		dataService.loadDataForPlatform(platform);
		List<Experiment> experiments = dataService.getExperiments(platform);
		identityMap.add(experiments);
		identityMap.add(ExperimentUtils.getChipsForExperiments(experiments));

	}

	/*
	 * Selection retrieval
	 */
	public List<ChipSelection> getChipSelections() {
		return chipSelections;
	}

	public List<GenelSelection> getGenelSelections() {
		return genelSelections;
	}

	/*
	 * Preferences retrieval
	 */
	public Preferences getPreferences() {
		return preferences;
	}

	/*
	 * Warnings retrieval
	 */
	public List<String> getMessages() {
		return messages;
	}

	/**
	 * Implementations read the whole workspace from the stream and fill the result fields; the
	 * getters are meant to be read only after this returns.
	 */
	public abstract void load(InputStream inputStream) throws Exception;

}
