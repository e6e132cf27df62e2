/*
 * Provides the per-profile logic shared by the two-genes tool. It refreshes the data provider with
 * the tool's measure items and chip selection on a log scale, and reads the provider's values back
 * as (x, y) float pairs for two chosen measures. It also holds the profile elements the user
 * selected: the view sets them, and chip transfer reads them through getChipsByPlatform.
 * Subclasses decide which profile elements exist.
 */
package client.tool.twogenes;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.data.provider.ToolDataProvider;
import client.event.ContentChangeEventType;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.tool.multiprofile.MultiProfileToolImplementation;

import constant.UsageDataKey;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import util.MapUtils;
import util.lang.FloatPair;

public abstract class TwoGenesPlotToolImplementation<Y extends ProfileElement, T, CC extends ChipCount>
		extends MultiProfileToolImplementation<TwoGenesPlotTool, TwoGenesPlotToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>> {

	private static final boolean DEFAULT_LOG_SCALE = true;

	protected ToolDataProvider<Y, T, ?> toolDataProvider;
	private Function<T, Float> floatExtractor;

	private List<Y> selected;

	public TwoGenesPlotToolImplementation(TwoGenesPlotTool tool, String name, UsageDataKey usageDataKey,
		Genevestigator genevestigator, ToolDataProvider<Y, T, ?> toolDataProvider, Function<T, Float> floatExtractor) {

		super(tool, name, usageDataKey, null, genevestigator);

		this.toolDataProvider = toolDataProvider;
		this.floatExtractor = floatExtractor;
		// The selection starts as an empty list rather than null, so getChipsByPlatform can call
		// size before any selection is made.
		this.selected = Collections.emptyList();
	}

	@Override
	protected void updateSelectorData() {}

	@Override
	protected void updateData() {
		long startTime = System.currentTimeMillis();

		List<MeasureItem> measureItems = tool.getMeasureItems();
		ChipSelection chipSelection = tool.getChipSelection();

		// The data is always requested on a log scale.
		toolDataProvider.updateData(measureItems, chipSelection, DEFAULT_LOG_SCALE);

		toolTracker.track(chipSelection);
		// The tracked runtime covers the provider update only, measured from the timestamp taken
		// at the start of this method.
		toolTracker.trackRuntime(System.currentTimeMillis() - startTime);
	}

	@Override
	public void run() {}

	@Override
	public void reset() {
		super.reset();
		selected = Collections.emptyList();
	}

	@Override
	public boolean hasResults() {
		return true;
	}

	@Override
	public boolean hasContentForCurrentSelection() {
		// Content needs valid selections, at least two selected measure items and provider data;
		// with one measure item the result is false.
		return tool.hasValidSelections()
				&& tool.getSelectedMeasureItems().size() >= 2
				&& toolDataProvider.hasContentForCurrentSelection(tool.getChipSelection());
	}

	public abstract List<Y> getProfileElements();

	/**
	 * Returns one pair per profile element, in the order of getProfileElements. The list is
	 * therefore index-aligned with that element list, as the plot's update(items, results)
	 * expects.
	 */
	public List<FloatPair> getFloatPairs(MeasureItem xMeasure, MeasureItem yMeasure) {
		List<FloatPair> floatPairs = new ArrayList<>();
		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = toolDataProvider.getDataAccessor();
		List<Y> profileElements = getProfileElements();

		for (Y profileElement : profileElements) {
			T tx = dataAccessor.get(xMeasure, profileElement);
			T ty = dataAccessor.get(yMeasure, profileElement);
			FloatPair floatPair = new FloatPair(floatExtractor.apply(tx), floatExtractor.apply(ty));
			floatPairs.add(floatPair);
		}

		return floatPairs;
	}

	public void setSelected(List<Y> selected) {
		this.selected = selected;
		// A content-changed event is fired so listeners react to the new selection.
		fireContentChanged(ContentChangeEventType.DONE);
	}

	public List<Y> getSelected() {
		return selected;
	}

	public Map<Platform, List<Chip>> getChipsByPlatform() {
		Map<Platform, List<Chip>> map = new HashMap<>();
		if (selected.size() > 0) {
			Map<Y, Set<Chip>> chipsByProfileElement = toolDataProvider.getChipsByProfileElement(tool.getChipSelection());
			// Gathers the chips of every selected profile element from the provider's
			// element-to-chips map.
			List<Chip> selectedChips = MapUtils.getMapOfSetValues(chipsByProfileElement, selected);
			if (selectedChips.size() > 0) {
				// The platform comes from the first chip only. Every selected chip is filed under
				// that one platform, so the map never holds more than one entry.
				Platform platform = selectedChips.get(0).getReplica().getExperiment().getPlatform();
				map.put(platform, selectedChips);
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public Map<Y, CC> getChipCountsByProfileElement() {
		// This reads the global chip selection manager, not tool.getChipSelection(), and returns
		// null when no selection exists.
		ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		if (chipSelection == null) {
			return null;
		}
		Map<Y, CC> chipCountsByProfileElement = (Map<Y, CC>) toolDataProvider.getChipCountsByProfileElement(chipSelection);
		return chipCountsByProfileElement;
	}

	public MatrixDataAccessor<MeasureItem, Y, T> getDataAccessor() {
		return toolDataProvider.getDataAccessor();
	}

}
