/*
 * Supplies the list-based variant of the two-genes implementation: the profile elements are the
 * flat list that the data provider returns for the tool's current chip selection.
 */
package client.tool.twogenes;

import client.base.Genevestigator;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;

import constant.UsageDataKey;

import domain.category.ProfileElement;

import java.util.List;
import java.util.function.Function;

public class TwoGenesListPlotToolImplementation<Y extends ProfileElement, T, CC extends ChipCount> extends TwoGenesPlotToolImplementation<Y, T, CC> {

	public TwoGenesListPlotToolImplementation(TwoGenesPlotTool tool, String name, UsageDataKey usageDataKey,
		Genevestigator genevestigator, ToolDataProvider<Y, T, ?> toolDataProvider, Function<T, Float> floatExtractor) {

		super(tool, name, usageDataKey, genevestigator, toolDataProvider, floatExtractor);
	}

	@Override
	public List<Y> getProfileElements() {
		// The result is queried again on every call, so it follows the latest chip selection.
		return toolDataProvider.getProfileElements(tool.getChipSelection());
	}

}
