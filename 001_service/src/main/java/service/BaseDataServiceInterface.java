package service;

import annotation.Cache;
import annotation.CacheStrategy;

import comm.auth.Permissions;

import domain.organism.Organism;

import java.util.List;

/**
 * Service interface for retrieving essential base data from the server.
 */
@Permissions("P_SESSION")
public interface BaseDataServiceInterface {
	/**
	 * @return the list of available {@link Organism Organisms}
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Organism> getOrganisms();

	/**
	 * Takes no arguments and is COLLECTIVE, like getOrganisms; the result is one
	 * GenevestigatorConfiguration.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	GenevestigatorConfiguration getGenevestigatorConfiguration();
}
