package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;

import domain.category.CategoryView;
import domain.category.Profile;
import domain.category.ProfileElement;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A data provider provides a {@link CategoryView} for the tool's element
 * visualization and a {@link MatrixDataAccessor} for statistic-specific data
 * calculation and retrieval. The data provider holds state:
 * {@link #updateData(List, ChipSelection, boolean)} creates the data accessor
 * for the current selection.
 *
 * @param <Y> profile element class
 * @param <T> statistics class
 * @param <C> chip count class
 */

public abstract class ToolDataProvider<Y extends ProfileElement, T, C extends ChipCount> {
	/**
	 * Set once by the constructor and used by subclasses to reach services and per-profile
	 * providers.
	 */
	protected Genevestigator genevestigator;

	protected Profile profile;

	// managed with updateData
	protected MatrixDataAccessor<MeasureItem, Y, T> dataAccessor;

	public ToolDataProvider(Genevestigator genevestigator, Profile profile) {
		this.genevestigator = genevestigator;
		this.profile = profile;
	}

	/**
	 * @see #getCategoryView(ChipSelection)
	 */
	public List<Y> getProfileElements(ChipSelection chipSelection) {
		// Gets a view for every call; a null view throws here, unlike in
		// hasContentForCurrentSelection.
		CategoryView<Y> categoryView = getCategoryView(chipSelection);

		return categoryView.getElements();
	}

	public abstract CategoryView<Y> getCategoryView(ChipSelection chipSelection);

	public abstract Map<Y, C> getChipCountsByProfileElement(ChipSelection chipSelection);

	public abstract Map<Y, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection);

	/**
	 * @param chipSelection   the current chip selection
	 * @return whether there are any profile elements for the current selection
	 */
	public boolean hasContentForCurrentSelection(ChipSelection chipSelection) {
		CategoryView<Y> categoryView = getCategoryView(chipSelection);

		// A null view counts as having no content.
		return categoryView != null && categoryView.size() > 0;
	}

	public abstract void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection,
		boolean logScale);

	/**
	 * Returns the accessor from the last updateData call, or null before the first one.
	 */
	public MatrixDataAccessor<MeasureItem, Y, T> getDataAccessor() {
		return dataAccessor;
	}

	public Profile getProfile() {
		return profile;
	}

	/**
	 * Gives the statistics type T at runtime, since the type parameter is erased.
	 */
	public abstract Class<T> getStatisticsClass();
}
