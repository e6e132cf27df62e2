/*
 * Supplies per-sample (chip) list data for a tool that shows absolute signal values. Suppose
 * withSignals is set and the chip selection does not report that all its chips have signals. Then
 * the list view, the chip counts and the chip sets are each limited to chips whose experiment has
 * a signal. updateData loads the signal matrix for the listed chips and the chosen measures. It
 * wraps that matrix in a SignalMatrixDataAccessor, which getDataAccessor then returns.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.SignalMatrixDataAccessor;
import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.list.ListView;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SamplesToolDataProvider extends ListToolDataProvider<Chip, Float, AbsoluteChipCount> {
	private final AbsoluteProfileDataProvider profileDataProvider;

	/**
	 * True when the single-argument constructor is used; when set, elements without a signal are
	 * filtered out of the view and of both maps.
	 */
	private final boolean withSignals;

	public SamplesToolDataProvider(Genevestigator genevestigator) {
		this(genevestigator, true);
	}

	public SamplesToolDataProvider(Genevestigator genevestigator, boolean withSignals) {
		super(genevestigator, Profile.SAMPLE);

		this.withSignals = withSignals;
		profileDataProvider = genevestigator.getAbsoluteProfileDataProvider();
	}

	@Override
	public ListView<Chip> getListView(ChipSelection chipSelection) {
		ListView<Chip> listView = profileDataProvider.getListView(profile, chipSelection);

		if (withSignals && !chipSelection.allWithSignals()) {
			// Rebuilds the view over the same elements, with a predicate that tests whether each
			// chip's experiment has a signal.
			listView = new ListView<>(c -> c.getReplica().getExperiment().hasSignal(), listView.getElements());
		}

		return listView;
	}

	@Override
	public Map<Chip, AbsoluteChipCount> getChipCountsByProfileElement(ChipSelection chipSelection) {
		Map<Chip, AbsoluteChipCount> chipCountsByListElement =
				profileDataProvider.getChipCountsByListElement(profile, chipSelection);

		if (withSignals && !chipSelection.allWithSignals()) {
			chipCountsByListElement = getChipMapWithSignals(chipCountsByListElement);
		}

		return chipCountsByListElement;
	}

	@Override
	public Map<Chip, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection) {
		Map<Chip, Set<Chip>> selectedChipsByElement =
				profileDataProvider.getSelectedChipsByElement(profile, chipSelection);

		if (withSignals && !chipSelection.allWithSignals()) {
			selectedChipsByElement = getChipMapWithSignals(selectedChipsByElement);
		}

		return selectedChipsByElement;
	}


	@Override
	public void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection, boolean logScale) {
		DataService dataService = genevestigator.getDataService();
		List<Measure> measures = MeasureItem.getMeasures(measureItems);
		ListView<Chip> listView = getListView(chipSelection);
		List<Chip> chips = listView.getElements();

		// not loading anything if no signal can be retrieved
		if (!withSignals && !chipSelection.allWithSignals()) {
			// Reached only when withSignals is false, where getListView added no predicate. Chips
			// without a signal are removed from the list itself, so no signal data is requested
			// for them.
			chips.removeIf(c -> !c.getReplica().getExperiment().hasSignal());
		}

		// With no chips left, an empty 0x0 matrix is used and the data service is not called.
		float[][] signalData = chips.size() > 0 ? dataService.getSignalData(measures, chips) : new float[0][0];
		dataAccessor = new SignalMatrixDataAccessor(measureItems, chips, signalData, logScale);
	}

	@Override
	public Class<Float> getStatisticsClass() {
		return Float.class;
	}

	/**
	 * Copies into a new map only the entries whose chip's experiment has a signal; the input map
	 * is left as it is. For example, three chips of which one has a signal yield a one-entry map.
	 */
	private <V> Map<Chip, V> getChipMapWithSignals(Map<Chip, V> map) {
		Map<Chip, V> result = new HashMap<>(map.size());

		for (Chip chip : map.keySet()) {
			if (chip.getReplica().getExperiment().hasSignal()) {
				result.put(chip, map.get(chip));
			}
		}

		return result;
	}
}
