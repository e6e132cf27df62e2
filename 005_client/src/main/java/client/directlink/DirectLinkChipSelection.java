/*
 * Loads platform data for a chip list named by a caption, as a worker. Once loading finishes, it
 * records a direct-link use for the platform and switches to the linked tool, if one is set.
 * super.postProcess runs first, so the base class finishes its own steps before the tool is
 * selected.
 */
package client.directlink;

import client.base.Genevestigator;
import client.tool.overview.ToolLink;
import client.usage.UsageCounterTracker;
import client.worker.PlatformDataLoadingWorker;

import constant.UsageCounterKeys;

import domain.organism.Platform;

public class DirectLinkChipSelection extends PlatformDataLoadingWorker {
	private final Genevestigator genevestigator;

	private final Platform platform;

	private final ToolLink toolLink;

	public DirectLinkChipSelection(Genevestigator genevestigator, String chipListCaption, Platform platform, ToolLink toolLink) {
		super(genevestigator, null, platform, chipListCaption);

		this.genevestigator = genevestigator;
		this.platform = platform;
		this.toolLink = toolLink;
	}

	@Override
	protected void postProcess() {
		super.postProcess();

		UsageCounterTracker.update(UsageCounterKeys.FEATURE_DIRECTLINK, platform.getShortCaption());

		ToolLinkHandler.handle(genevestigator, toolLink);
	}
}
