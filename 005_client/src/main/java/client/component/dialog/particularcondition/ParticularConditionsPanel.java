package client.component.dialog.particularcondition;

import client.chart.controller.TreeController;
import client.component.ActiveState;
import client.component.GVHintLabel;
import client.component.LabeledProfileSelectionPanel;
import client.component.dialog.SelectionNamePanel;
import client.component.dialog.particularcondition.filter.ConditionsFilterPanel;
import client.component.search.CategorySearchPanel;
import client.component.search.SearchManager;
import client.component.search.index.Index;
import client.event.ProfileChangeEvent;
import client.event.ProfileListener;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.ChipSelectionNamingRule;

import constant.Technology;

import domain.category.Profile;
import domain.category.tree.Node;
import domain.category.tree.TreeViewNode;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilters;

import util.StringUtils;

/**
 * A panel for selecting particular conditions and particular perturbations. Consists of a category search, the
 * category tree, a filter panel and a bottom panel for the selection name and a counter.
 */
public class ParticularConditionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String NEGATIVE_FILTER_HINT = "<html>Attention: This is a NEGATIVE filter. Please DESELECT categories you want to EXCLUDE from your sample selection.</html>";
	private static final String NO_CONTENT_TEXT = "No parameters available";
	private static final String TEXT_FILTERCONTEXT_LABEL = "Selected filters:";

	private boolean newSelection;
	private Platform platform;
	private Profile currentProfile;

	private EnumSet<ChipSelectionFilter> selectionFilters;
	private int minCellCount;

	private Map<Profile, ParticularConditionsView<?>> viewByProfile;

	// GUI components
	private JLabel selectionFiltersLabel;
	private LabeledProfileSelectionPanel profileSelectionPanel;
	private GVHintLabel hintLabel;
	private CategorySearchPanel categorySearchPanel;
	private JPanel treeHeaderPanel;
	private JScrollPane treeScrollPane;
	private ConditionsFilterPanel conditionsFilterPanel;
	private SelectionNamePanel selectionNamePanel;

	private final List<ChangeListener> listeners = new ArrayList<>();
	private ChangeListener chipSelectionListener;
	private int numberOfSelectedChips;

	private SearchManager searchManager;

	private class ProfileChangeListener implements ProfileListener {
		@Override
		public void profileChanged(final ProfileChangeEvent e) {
			final Profile newProfile = e.getProfile();
			// Only a real profile change rebuilds anything. Re-picking the current profile sends
			// no state change.
			if (newProfile != currentProfile) {
				// This must run before currentProfile is reassigned. It finds the tree controller
				// through currentProfile, so running it later would remove the new tree and leave
				// the old one registered with the search manager.
				removeSearchListener();
				currentProfile = newProfile;
				updateHint();
				updateTreeController();
				updateNumberOfSelectedChips();
				addSearchListener();
				fireStateChanged();
			}
		}
	}

	/**
	 * Creates a new panel without profile selection.
	 * 
	 * @param platform The platform
	 * 
	 * @param view A corresponding view object
	 * 
	 * @param selectionName The selection name
	 * 
	 * @param profile The profile for the current node in the tree
	 */
	public ParticularConditionsPanel(final Platform platform, final ParticularConditionsView<?> view, final String selectionName,
			final Profile profile) {
		// The single view goes into a one-entry map under the given profile. The profile chooser
		// row is not added, so that profile is the only one ever current.
		this(ChipSelectionFilters.NONE, platform, Collections.singletonMap(profile, view), selectionName, false);
	}

	/**
	 * Creates a new panel.
	 * 
	 * @param selectionFilters The selection filters
	 * 
	 * @param platform The platform
	 * 
	 * @param viewByProfile Maps the associated view objects to the profiles
	 * 
	 * @param selectionName The selection name
	 */
	public ParticularConditionsPanel(final EnumSet<ChipSelectionFilter> selectionFilters, final Platform platform,
			final Map<Profile, ParticularConditionsView<?>> viewByProfile, final String selectionName) {
		this(selectionFilters, platform, viewByProfile, selectionName, true);
	}

	private ParticularConditionsPanel(final EnumSet<ChipSelectionFilter> selectionFilters, final Platform platform,
			final Map<Profile, ParticularConditionsView<?>> viewByProfile, final String selectionName,
			final boolean profileSelectionVisible) {
		// This is assigned before createComponents so that update can detach listeners from it. On
		// first use chipSelectionListener was never added, so removing it does nothing.
		this.viewByProfile = viewByProfile;
		searchManager = new SearchManager();
		createComponents(profileSelectionVisible);

		// Update the components according to the current status
		update(selectionFilters, platform, viewByProfile, selectionName);
	}

	/**
	 * Sets the state of this panel.
	 * 
	 * @param platform The platform
	 * 
	 * @param view A corresponding view object
	 * 
	 * @param selectionName The selection name
	 * 
	 * @param profile The profile for the current node in the tree
	 */
	public void update(final Platform platform, final ParticularConditionsView<?> view, final String selectionName, final Profile profile) {
		update(ChipSelectionFilters.NONE, platform, Collections.singletonMap(profile, view), selectionName);
	}

	/**
	 * Sets the state of this panel.
	 * 
	 * @param selectionFilters The selection filters
	 * 
	 * @param platform The platform
	 * 
	 * @param viewByProfile Maps the associated view objects to the profiles
	 * 
	 * @param selectionName The selection name
	 */
	private void update(final EnumSet<ChipSelectionFilter> selectionFilters, final Platform platform,
			final Map<Profile, ParticularConditionsView<?>> viewByProfile, final String selectionName) {
		// Listeners come off the old views and the old tree before the fields are replaced.
		// Otherwise the old views would keep updating this panel's counter and events.
		removeSearchListener();
		removeChipSelectionListener();

		this.selectionFilters = selectionFilters;
		this.platform = platform;
		this.viewByProfile = viewByProfile;

		setSelectionName(selectionName);
		selectionNamePanel.setDirty(selectionName != null); // a given name is kept, not replaced by the default

		updateComponents();
		addChipSelectionListener();
		addSearchListener();

		fireStateChanged();
	}

	/**
	 * Clears this panel.
	 */
	public void clear() {
		// With no views, the panel shows the NO_CONTENT_TEXT placeholder, disables search and sets
		// the counter to 0. With no platform, no default name is generated.
		update(ChipSelectionFilters.NONE, null, null, null);
	}

	/**
	 * Sets the active state for the specified chips.
	 * 
	 * @param chips The chips
	 * 
	 * @param activeState The active state
	 */
	public void setActiveState(final Set<Chip> chips, final ActiveState activeState) {
		// This is null after clear().
		if (viewByProfile != null) {
			final Set<Profile> profiles = viewByProfile.keySet();
			for (final Profile profile : profiles) {
				final ParticularConditionsView<?> particularConditionsView = viewByProfile.get(profile);
				particularConditionsView.setActiveState(chips, activeState);
			}
		}
	}

	/**
	 * Returns whether this panel has content.
	 * 
	 * @return Whether this panel has content
	 */
	public boolean hasContent() {
		// False after clear() and for an empty map.
		return viewByProfile != null && viewByProfile.size() > 0;
	}

	/** Removes the search listener. */
	private void removeSearchListener() {
		final TreeController<? extends Node<?>> treeController = getCurrentTreeController();
		if (treeController != null) {
			searchManager.remove(treeController);
		}
	}

	/** Adds a search listener. */
	private void addSearchListener() {
		final TreeController<? extends Node<?>> treeController = getCurrentTreeController();
		final boolean hasTreeController = treeController != null;
		// Search is disabled whenever there is no current view, for example after clear().
		categorySearchPanel.setEnabled(hasTreeController);
		if (hasTreeController) {
			searchManager.add(treeController);
			// Reruns the current search text so the matches refer to the newly registered tree.
			categorySearchPanel.search();
		}
	}

	/** Removes the chip selection listener. */
	private void removeChipSelectionListener() {
		if (viewByProfile != null) {
			for (final ParticularConditionsView<?> view : viewByProfile.values()) {
				view.removeChangeListener(chipSelectionListener);
			}
		}
	}

	/**
	 * Adds a chip selection listener.
	 */
	private void addChipSelectionListener() {
		if (viewByProfile != null) {
			for (ParticularConditionsView<?> view : viewByProfile.values()) {
				view.addChangeListener(chipSelectionListener);
			}

		}
	}

	/**
	 * Applies the filter of the filter panel to the current view.
	 */
	private void applyFilter() {
		final ParticularConditionsView<?> view = getCurrentView();
		if (view == null) {
			return;
		}
		// A hidden or disabled filter panel clears any earlier filter instead of leaving it in
		// place.
		if (conditionsFilterPanel.isVisible() && conditionsFilterPanel.isFilterEnabled()) {
			view.applyFilter(conditionsFilterPanel.getMinChipsPerCategory(), minCellCount);
		} else {
			view.clearFilter();
		}
	}

	/** Returns the current view. */
	private ParticularConditionsView<?> getCurrentView() {
		// This relies on currentProfile being null whenever viewByProfile is null, which
		// updateComponents ensures.
		return currentProfile != null ? viewByProfile.get(currentProfile) : null;
	}

	/** Returns the current tree controller. */
	private TreeController<? extends Node<?>> getCurrentTreeController() {
		final ParticularConditionsView<?> view = getCurrentView();
		return view != null ? view.getTreeController() : null;
	}

	/**
	 * Creates the components.
	 * 
	 * @param profileSelectionVisible Whether to show the profile selection.
	 */
	private void createComponents(final boolean profileSelectionVisible) {
		// the selection filters
		final JLabel filterContextLabel = new JLabel(TEXT_FILTERCONTEXT_LABEL);
		selectionFiltersLabel = new JLabel();

		// the panel for selecting the profiles
		profileSelectionPanel = new LabeledProfileSelectionPanel();

		// the hint appearing at the top
		hintLabel = new GVHintLabel();
		hintLabel.setVerticalAlignment(SwingConstants.CENTER);
		hintLabel.setVerticalTextPosition(SwingConstants.CENTER);

		// the panel for searching for categories
		categorySearchPanel = new CategorySearchPanel(true, true, true);
		categorySearchPanel.setColumns(20);

		// panel holding the header of the category tree
		treeHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// scroll pane holding the category tree
		treeScrollPane = new JScrollPane();
		// Scrolls 14 px per unit step in both directions.
		treeScrollPane.getVerticalScrollBar().setUnitIncrement(14);
		treeScrollPane.getHorizontalScrollBar().setUnitIncrement(14);

		// panel for filtering the tree according to the number of samples
		conditionsFilterPanel = new ConditionsFilterPanel();

		// panel holding the selection name and the sample counter
		selectionNamePanel = new SelectionNamePanel(121);

		// initialize the panel itself
		setLayout(new MigLayout("insets 10 5 5 5, fillx, wrap 1", "[l]"));

		// The filter labels, chooser and hint are only laid out here. profileSelectionPanel is
		// still created and updated when hidden, because updateComponents always calls it.
		if (profileSelectionVisible) {
			// The fixed width of 121 px is the same value passed to SelectionNamePanel.
			add(filterContextLabel, "split 2, width 121:121");
			add(selectionFiltersLabel, "gapleft 0, wrap");
			add(profileSelectionPanel, "split 2");
			add(hintLabel, "wrap");
		}

		add(categorySearchPanel);

		add(treeHeaderPanel);
		add(treeScrollPane, "push, grow");
		add(conditionsFilterPanel);
		// Starts a new row with a zero gap above the name and counter.
		add(selectionNamePanel, "newline 0, growx");

		// add listeners
		profileSelectionPanel.addProfileListener(new ProfileChangeListener());

		categorySearchPanel.addSearchListener(searchManager);
		categorySearchPanel.addSelectAllMatchesListener(e -> selectAllMatches());

		conditionsFilterPanel.addActionListener(e -> applyFilter());

		// A single instance is created so update can remove exactly the listener it added from
		// each view. It must exist before the constructor's first update.
		chipSelectionListener = new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				updateNumberOfSelectedChips();
				fireStateChanged();
			}
		};
		
	}

	/** Select all search matches. */
	private void selectAllMatches() {
		// This assumes a current view. The search panel that triggers it is disabled when there is
		// none.
		final NodeSelectionTreeController<?, Chip> treeController = getCurrentView().getTreeController();
		final Index index = treeController.getIndex();
		final List<Integer> matches = index.getMatches();
		treeController.setSelectedNodes(matches);
		// With no matches, the selection is cleared and the position is left unchanged.
		if (matches.size() > 0) {
			treeController.setSelectedPosition(matches.get(0));
		}
	}

	/** Updates the number of selected chips. */
	private void updateNumberOfSelectedChips() {
		final ParticularConditionsView<?> view = getCurrentView();
		// The counter shows 0 when there is no current view.
		numberOfSelectedChips = view != null ? view.getNumberOfSelectedChips() : 0;
		selectionNamePanel.setCounterLabel(StringUtils.getHTML("<b>" + Integer.toString(numberOfSelectedChips)
				+ "</b>"));
	}

	/**
	 * Update the components. This should be called when the content of this panel has changed.
	 */
	private void updateComponents() {
		updateSelectionFilters();

		// compute available profiles
		List<Profile> profiles = null;
		if (viewByProfile == null) {
			profiles = new ArrayList<>();
		} else {
			profiles = new ArrayList<>(viewByProfile.keySet());
		}
		// The first profile in the map's iteration order becomes current. For a one-entry map it
		// is that entry's profile.
		currentProfile = profiles.size() > 0 ? profiles.get(0) : null;

		// update profile selection
		profileSelectionPanel.setProfiles(profiles.toArray(new Profile[profiles.size()]), currentProfile);

		updateHint();

		// update node selection tree
		if (currentProfile != null) {
			updateTreeController();
		} else {
			// An empty tree that only shows NO_CONTENT_TEXT, used when there are no profiles.
			final TreeController<Void> treeController = new TreeController<Void>();
			treeController.setNoContentText(NO_CONTENT_TEXT);
			treeController.updateModel((TreeViewNode) null);
			treeScrollPane.setViewportView(treeController);
		}

		// update sample name and counter
		updateDefaultSelectionName();
		updateNumberOfSelectedChips();
	}

	/** Updates the selection filters. */
	private void updateSelectionFilters() {
		final List<String> captions = new ArrayList<>();
		// A non-null set is required; NONE gives an empty label.
		for (final ChipSelectionFilter filter : selectionFilters) {
			captions.add(filter.getCaption());
		}
		selectionFiltersLabel.setText(String.join(", ", captions));
		// Only NGS_AGGR platforms switch the name and filter panels to aggregate mode. A null
		// platform counts as not aggregate.
		final boolean isAggregateTechnology = platform != null && Technology.NGS_AGGR.equals(platform.getTechnology());
		selectionNamePanel.setAggregateTechnology(isAggregateTechnology);
		conditionsFilterPanel.setAggregateTechnology(isAggregateTechnology);
	}

	/** Updates the tree controller. */
	private void updateTreeController() {
		// apply the current filter to the view
		applyFilter();

		// remove the old and insert the new header component
		final TreeController<? extends Node<?>> treeController = getCurrentTreeController();
		treeHeaderPanel.removeAll();
		// A current view is required; callers reach this only with currentProfile set or a newly
		// chosen profile.
		treeHeaderPanel.add(treeController.getHeaderComponent());
		treeHeaderPanel.validate();

		// show the current node selection tree in the scroll pane
		treeScrollPane.setViewportView(treeController);
	}

	/** Updates the default selection name. */
	private void updateDefaultSelectionName() {
		// A name passed to update, which marks the panel dirty, is kept. Otherwise a generated
		// default is shown when a platform is known.
		if (platform != null && !selectionNamePanel.isDirty()) {
			final String selectionName = SelectionNameGenerator.peek(new ChipSelectionNamingRule(platform));
			selectionNamePanel.setSelectionName(selectionName);
			// The flag is reset after setting the name so the generated name still counts as a
			// default and is regenerated on later updates.
			selectionNamePanel.setDirty(false);
		}
	}

	/** Updates the hint. */
	private void updateHint() {
		final boolean isProperty = currentProfile == Profile.PROPERTY_NODE;
		hintLabel.setVisible(isProperty);
		// The negative-filter hint appears only for the PROPERTY_NODE profile and is emptied
		// otherwise.
		hintLabel.setText(isProperty ? NEGATIVE_FILTER_HINT : null);
	}

	/** Returns the selected platform. */
	public Platform getPlatform() {
		return platform;
	}

	/** Returns the selection name. */
	public String getSelectionName() {
		return selectionNamePanel.getSelectionName();
	}

	/**
	 * Sets the selection name.
	 * 
	 * @param selectionName The selection name
	 */
	public void setSelectionName(final String selectionName) {
		selectionNamePanel.setSelectionName(selectionName);
	}

	/**
	 * Returns the number of selected chips.
	 * 
	 * @return The number of selected chips
	 */
	public Integer getNumberOfSelectedChips() {
		return numberOfSelectedChips;
	}

	/**
	 * Checks whether a new selection name is given.
	 * 
	 * @return Whether a new selection name is given
	 */
	public boolean isNewSelection() {
		return newSelection;
	}

	/**
	 * Set the flag whether a new selection name is given.
	 * 
	 * @param newSelection The flag
	 */
	public void setNewSelection(boolean newSelection) {
		this.newSelection = newSelection;
		// The name field is editable only when a new selection is being named.
		selectionNamePanel.setEnabled(newSelection);
	}

	/** Returns the selected chips. */
	public List<Chip> getSelectedChips() {
		final ParticularConditionsView<?> view = getCurrentView();
		// This returns null, not an empty list, when there is no current view.
		return view != null ? view.getSelectedChips() : null;
	}

	/**
	 * Sets the minimum number of cells (NGS data only).
	 * 
	 * @param minCellCount NGS data only: minimum number of cells
	 */
	public void setMinCellCount(final int minCellCount) {
		// The value is only stored. It takes effect at the next applyFilter, on a profile change
		// or a filter panel action.
		this.minCellCount = minCellCount;
	}

	/** Returns the minimum number of cells (NGS data only). */
	public int getMinCellCount() {
		return minCellCount;
	}

	/**
	 * Adds a change listener.
	 * 
	 * @param listener The change listener
	 */
	public void addChangeListener(final ChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a change listener.
	 * 
	 * @param listener The change listener
	 */
	public void removeChangeListener(final ChangeListener listener) {
		listeners.remove(listener);
	}

	/** Fires a state changed event. */
	private void fireStateChanged() {
		final ChangeEvent event = new ChangeEvent(this);
		for (final ChangeListener listener : listeners) {
			// Listeners run synchronously in registration order. Adding or removing one during
			// dispatch breaks the ArrayList iteration.
			listener.stateChanged(event);
		}
	}

}
