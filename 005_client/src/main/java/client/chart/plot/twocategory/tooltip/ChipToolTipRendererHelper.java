/*
 * Fills the caption and experiment sections of a tool tip whose profile element is a single chip
 * with a Float value. The caption labels the chip name with the sample unit of its platform's
 * technology. For NGS_AGGR it also adds the chip's cell count, looked up through CellCountUtils.
 * The experiment section describes the chip's own experiment.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.model.profile.cache.CellCountUtils;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;
import client.util.NameFactory;
import client.util.TextUtils;

import constant.Technology;

import domain.experiment.Chip;
import domain.experiment.Experiment;

import java.util.Arrays;
import java.util.Map;

/**
 * Helper class for rendering meta data for (NGS) chips profiles, i.e.
 * only basic statistical data and experiment link information is displayed.
 * This is mainly intended for rendering tool tips for a 2-category plot.
 */
public class ChipToolTipRendererHelper extends ToolTipRendererHelper<Chip, Float> {

	private final NameFactory chipNameFactory;
	private DataService dataService;

	public ChipToolTipRendererHelper(DataService dataService, Preferences preferences) {
		super(dataService, preferences);

		this.dataService = dataService;
		this.chipNameFactory = NameFactory.getInstance(dataService);
	}

	@Override
	public void addProfileElementCaption(ToolTipTextBuilder toolTipTextBuilder, Chip chip) {
		Technology technology = chip.getReplica().getExperiment().getPlatform().getTechnology();
		String sampleUnit = TextUtils.getSampleUnit(technology, false);
		toolTipTextBuilder.add(sampleUnit + " name", chipNameFactory.getChipName(chip));
		if (Technology.NGS_AGGR.equals(technology)) {
			// The lookup runs for each caption with a one-chip list; if the result has no entry
			// for this chip id, the row text reads "null".
			Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, Arrays.asList(chip));
			Integer cellCount = cellCountByChipId.get(chip.getId());
			toolTipTextBuilder.add("# of Cells", "" + cellCount);
		}
	}

	@Override
	protected void addExperimentInformation(ToolTipTextBuilder toolTipTextBuilder, Chip chip) {

		// A chip reaches a single experiment through its replica, so unlike the statistics helper
		// nothing is collected or sorted here.
		Experiment experiment = chip.getReplica().getExperiment();
		addExperimentInformation(toolTipTextBuilder, experiment, false);
	}
}
