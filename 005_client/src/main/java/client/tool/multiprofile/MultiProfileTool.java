/*
 * Keeps one implementation and one saved settings object per profile. The current profile selects
 * which implementation handles run, refresh, results, preferences and content listeners. On a
 * profile change, the old profile's settings are saved and the new profile's settings, or its
 * defaults, are restored. Content listeners are moved to the new implementation, then the tool
 * refreshes and fires a PROFILE event. Most genel and chip selection changes discard every saved
 * setting and reset all implementations and views.
 */
package client.tool.multiprofile;

import client.base.Genevestigator;
import client.event.ContentChangeEventType;
import client.event.ContentListener;
import client.event.PreferencesChangeEvent;
import client.event.ProfileChangeEvent;
import client.event.ProfileListener;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.tool.Tool;
import client.tool.ToolProperties;
import client.tool.View;
import client.toolbar.GVToolBar;
import client.toolbar.MultiProfileToolBar;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool management class that handles profile switching
 * and delegates everything else to the implementation for the active profile.
 */
public abstract class MultiProfileTool<A extends MultiProfileTool<A, B>, B extends MultiProfileToolImplementation<A, B>> extends Tool implements ProfileListener {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(MultiProfileTool.class);

	/**
	 * Filled by createImplementations through addImplementation. getImplementation returns null
	 * for a profile that has no entry.
	 */
	private final Map<Profile, B> implementationsByProfile = new LinkedHashMap<>();
	/**
	 * Holds the settings saved when a profile is left. restoreDefaultSettings clears all of them.
	 */
	private final Map<Profile, ToolSettings> settingsByProfile = new LinkedHashMap<>();
	private Profile currentProfile;

	public MultiProfileTool(ToolProperties properties, Genevestigator genevestigator) {
		this(properties, genevestigator, Profiles.DEFAULT_INITIAL_PROFILE);
	}

	public MultiProfileTool(ToolProperties properties, Genevestigator genevestigator, Profile initialProfile) {
		super(null, properties, genevestigator);
		// createImplementations runs before currentProfile is assigned, so currentProfile is still
		// null while it runs.
		createImplementations();
		currentProfile = initialProfile;
	}

	@Override
	protected final GVToolBar createToolBar() {
		return createMultiProfileToolBar();
	}

	protected abstract MultiProfileToolBar createMultiProfileToolBar();
	protected abstract void createImplementations();

	protected final void addImplementation(Profile profile, B implementation) {
		implementationsByProfile.put(profile, implementation);
	}

	@SuppressWarnings("unchecked")
	public B getImplementation() {
		return implementationsByProfile.get(currentProfile);
	}

	public List<Profile> getProfiles() {
		// Returns the fixed default list whether or not each profile has an implementation
		// registered.
		return Profiles.DEFAULT_PROFILES;
	}

	@Override
	public Profile getCurrentProfile() {
		return currentProfile;
	}

	@Override
	public void profileChanged(ProfileChangeEvent e) {

		Profile newProfile = e.getProfile();
		// Profiles are compared by identity. Choosing the same profile again returns early and
		// saves nothing.
		if (newProfile == currentProfile) {
			// no change
			return;
		}

		logger.trace("profileChanged, newProfile=" + newProfile);

		// The outgoing settings must be saved before the new ones are restored, which overwrites
		// them. Switching from P1 to P2 for the first time stores P1's settings and, since P2 has
		// none saved, applies getDefaultSettings(P2). restoreSettings runs while currentProfile is
		// still the old profile.
		ToolSettings currentSettings = saveSettings();
		settingsByProfile.put(currentProfile, currentSettings);

		ToolSettings newSettings = settingsByProfile.get(newProfile);
		newSettings = newSettings != null ? newSettings : getDefaultSettings(newProfile);
		restoreSettings(newSettings);

		// Moves each tool-level content listener from the old implementation to the new one, so
		// only the active implementation reports to them.
		for (ContentListener contentListener : contentListeners) {
			implementationsByProfile.get(currentProfile).removeContentListener(contentListener);
			implementationsByProfile.get(newProfile).addContentListener(contentListener);
		}
		// Assigned only after the loop, because the loop still needs the old profile to find the
		// listeners to remove.
		currentProfile = newProfile;

		refresh();
		fireContentChanged(ContentChangeEventType.PROFILE);
	}

	@Override
	protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
		logger.trace("genelSelectionChangedFiltered, SelectionEventType=" + e.getType());
		// Genel selection changes reset settings and state unless they are active-state changes or
		// renames. For chips below, only renames are exempt.
		if (e.getType() != SelectionEventType.CUR_ACTIVE_STATE_CHANGED &&
				e.getType() != SelectionEventType.CUR_RENAMED) {
			restoreDefaultSettings();
			reset();
		}
		super.genelSelectionChangedFiltered(e);
	}

	@Override
	protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
		logger.trace("chipSelectionChangedFiltered, SelectionEventType=" + e.getType());
		if (e.getType() != SelectionEventType.CUR_RENAMED) {
			restoreDefaultSettings();
			reset();
		}
		super.chipSelectionChangedFiltered(e);
	}

	@Override
	protected void setDirtyData() {
		super.setDirtyData();
		// Every implementation is marked dirty, not just the current one, so a profile switched to
		// later reloads its data on refresh.
		for (B implementation : implementationsByProfile.values()) {
			implementation.setDirtyData();
		}
	}

	@Override
	protected void refreshSelectedView() {
		super.refreshSelectedView();

		// The tool bar may not exist yet. When it does, the search is run again after the view
		// refresh.
		if (toolBar != null) {
			toolBar.search();
		}
	}

	@Override
	public void refreshTool() {
		// The active implementation refreshes before the inherited tool refresh.
		getImplementation().refresh();
		super.refreshTool();
	}

	@Override
	public void updateTool() {
		// only clears the flag; the data is updated by the profile implementations
		dirtyData = false;
	}

	public void updateView() {
		update(false, true);
	}

	@Override
	protected void doReset() {
		// Resets every implementation and every view, not only the active ones.
		for (B implementation : implementationsByProfile.values()) {
			implementation.reset();
		}
		for (View<? extends Tool> view : getViews()) {
			view.reset();
		}
	}

	@Override
	public void run() {
		getImplementation().run();
	}

	@Override
	public boolean hasResults() {
		return getImplementation().hasResults();
	}

	@Override
	public void preferencesChanged(PreferencesChangeEvent e) {
		getImplementation().preferencesChanged(e);
		super.preferencesChanged(e);
	}

	@Override
	public void addContentListener(ContentListener listener) {
		// Listeners are kept both on the tool and on the current implementation. profileChanged
		// moves them when the profile changes.
		super.addContentListener(listener);
		getImplementation().addContentListener(listener);
	}

	@Override
	public void removeContentListener(ContentListener listener) {
		super.removeContentListener(listener);
		getImplementation().removeContentListener(listener);
	}

	protected abstract ToolSettings getDefaultSettings(Profile profile);
	protected abstract ToolSettings saveSettings();
	protected abstract void restoreSettings(ToolSettings settings);

	protected void restoreDefaultSettings() {
		// Drops the saved settings of every profile, then applies the defaults for the current
		// one.
		settingsByProfile.clear();
		restoreSettings(getDefaultSettings(currentProfile));
	}

	@Override
	public boolean hasContentForCurrentSelection() {
		// Valid selections are checked first; if they fail, the implementation is not asked.
		return hasValidSelections() && implementationsByProfile.get(currentProfile).hasContentForCurrentSelection();
	}

	public AbsoluteProfileDataProvider getAbsoluteProfileDataProvider() {
		return genevestigator.getAbsoluteProfileDataProvider();
	}

	public RelativeProfileDataProvider getRelativeProfileDataProvider() {
		return genevestigator.getRelativeProfileDataProvider();
	}
}
