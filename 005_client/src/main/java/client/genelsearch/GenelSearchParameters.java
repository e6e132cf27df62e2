/*
 * Holds the inputs of a gene search. GenelSearchWorker passes organism, naming scheme, terms and
 * type to the data service. GenelSearch uses the terms in its user messages and the caption for
 * the platform loading worker and as the selection name, using a generated name when the caption
 * is null or empty.
 */
package client.genelsearch;

import constant.SearchType;

import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.List;

/**
 * Wraps the parameters of a gene search.
 */
public class GenelSearchParameters {

    private final Organism organism;
    private final NamingScheme namingScheme;
    private final List<String> searchTerms;
    private final SearchType searchType;

    private final String caption;

    public GenelSearchParameters(Organism organism, NamingScheme namingScheme, List<String> searchTerms,
            SearchType searchType, String caption) {
        this.searchTerms = searchTerms;
        this.namingScheme = namingScheme;
        this.organism = organism;
        this.searchType = searchType;
        this.caption = caption;
    }

    public Organism getOrganism() {
        return organism;
    }

    public NamingScheme getNamingScheme() {
        return namingScheme;
    }

    /**
     * The list is returned as stored, without a copy.
     */
    public List<String> getSearchTerms() {
        return searchTerms;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public String getCaption() {
        return caption;
    }

}
