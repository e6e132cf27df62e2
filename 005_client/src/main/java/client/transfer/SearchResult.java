/*
 * Carries the outcome of a search: aliases per search term and per gene, platforms per gene, plus
 * orphaned alias captions and unmatched search terms. It has no logic of its own; the constructor
 * stores the given references and the getters return those same objects, so every caller shares
 * them.
 */
package client.transfer;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

public class SearchResult {

	private Map<String, List<Alias>> aliasesBySearchTerm;
	private Map<Genel, List<Alias>> aliasesByGenel;
	private Map<Genel, List<Platform>> platformsByGenel;
	private List<String> orphanedAliasCaptions;
	private List<String> unmatchedSearchTerms;
	
	/**
	 * No argument is checked, so any of them may be null and the matching getter then returns
	 * null.
	 */
	public SearchResult(Map<String, List<Alias>> aliasesBySearchTerm, Map<Genel, List<Alias>> aliasesByGenel, Map<Genel, List<Platform>> platformsByGenel, List<String> orphanedAliasCaptions, List<String> unmatchedSearchTerms) {
		this.aliasesBySearchTerm = aliasesBySearchTerm;
		this.aliasesByGenel = aliasesByGenel;
		this.platformsByGenel = platformsByGenel;
		this.orphanedAliasCaptions = orphanedAliasCaptions;
		this.unmatchedSearchTerms = unmatchedSearchTerms;
	}
	
	public Map<String, List<Alias>> getAliasesBySearchTerm() {
		return aliasesBySearchTerm;
	}
	
	public Map<Genel, List<Alias>> getAliasesByGenel() {
		return aliasesByGenel;
	}
	
	public Map<Genel, List<Platform>> getPlatformsByGenel() {
		return platformsByGenel;
	}
	
	public List<String> getOrphanedAliasCaptions() {
		return orphanedAliasCaptions;
	}
	
	public List<String> getUnmatchedSearchTerms() {
		return unmatchedSearchTerms;
	}
		
}
