package client.genelsearch;

import client.base.Genevestigator;

import constant.UsageCounterKeys;

/**
 * Gene search without a genel selection dialog, loading the preferred platform
 * for the found genels.
 */
public class QuickSearch extends GenelSearch {

	public QuickSearch(Genevestigator genevestigator, GenelSearchParameters parameters) {
		// A null platform makes the search use the preferred platform, and false skips the genel
		// dialog so the preferred genel type is used.
		super(genevestigator, parameters, null, false, UsageCounterKeys.FEATURE_QUICKSEARCH);
	}

}
