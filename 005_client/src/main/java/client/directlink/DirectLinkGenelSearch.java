/*
 * Runs a gene search started from a direct link, with usage counted under the direct-link key.
 * After the base search has post-processed the found genels, it switches to the linked tool when
 * one was given.
 */
package client.directlink;

import client.base.Genevestigator;
import client.genelsearch.GenelSearch;
import client.genelsearch.GenelSearchParameters;
import client.tool.overview.ToolLink;

import constant.UsageCounterKeys;

import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.List;

public class DirectLinkGenelSearch extends GenelSearch {
	private final ToolLink toolLink;

	public DirectLinkGenelSearch(Genevestigator genevestigator, GenelSearchParameters parameters, Platform platform,
			ToolLink toolLink) {
		super(genevestigator, parameters, platform, false, UsageCounterKeys.FEATURE_DIRECTLINK);

		this.toolLink = toolLink;
	}

	@Override
	public void postProcess(Platform platform, List<Genel> genels) {
		super.postProcess(platform, genels);
		ToolLinkHandler.handle(genevestigator, toolLink);
	}

}
