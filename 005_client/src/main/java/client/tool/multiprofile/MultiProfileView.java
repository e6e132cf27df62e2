/*
 * A chart view with one view implementation per profile. The current profile decides whose chart
 * components are installed, whose message is shown and which one exports data. Profile change
 * events swap in the matching implementation's components. reset and setDirty reach every
 * implementation, while refresh, update and export touch only the current one.
 */
package client.tool.multiprofile;

import client.event.ProfileChangeEvent;
import client.event.ProfileListener;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.tool.ChartView;

import domain.category.Profile;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MultiProfileView<A extends MultiProfileTool<A, B>, B extends MultiProfileToolImplementation<A, B>,
	C extends MultiProfileView<A, B, C, D>, D extends MultiProfileViewImplementation<A, B, C, D>>
		extends ChartView<A> implements ProfileListener {

	private static Logger logger = LoggerFactory.getLogger(MultiProfileView.class);

	/**
	 * Filled by createImplementations in the constructor and keyed by profile.
	 */
	protected Map<Profile, D> implementationsByProfile = new LinkedHashMap<>();
	protected Profile currentProfile;

	public MultiProfileView(A tool, String name) {
		this(tool, name, Profiles.DEFAULT_INITIAL_PROFILE);
	}
	
	public MultiProfileView(A tool, String name, Profile initalProfile) {
		super(tool, name);
		// Implementations must exist before the initial profile's chart components can be looked
		// up and installed.
		createImplementations();
		this.currentProfile = initalProfile;
		setChartComponents(implementationsByProfile.get(currentProfile));
	}

	protected abstract void createImplementations();

	@SuppressWarnings("unchecked")
	public D getImplementation() {
		return implementationsByProfile.get(currentProfile);
	}

	public Profile getCurrentProfile() {
		return currentProfile;
	}

	/**
	 * Unlike profileChanged, this has no same-profile check, so passing the current profile
	 * installs its components again.
	 */
	public void setCurrentProfile(Profile newProfile) {
		currentProfile = newProfile;
		setChartComponents(implementationsByProfile.get(newProfile));
	}

	@Override
	public void profileChanged(ProfileChangeEvent e) {

		Profile newProfile = e.getProfile();
		// Identity comparison; an event for the current profile changes nothing.
		if (newProfile != currentProfile) {
			logger.trace("profileChanged, newProfile={}", newProfile);
			setCurrentProfile(newProfile);
		}
	}

	protected abstract void setChartComponents(D implementation);

	@Override
	public void reset() {
		for (D implementation : implementationsByProfile.values()) {
			implementation.reset();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// The inherited refresh runs first, then only the current implementation refreshes.
		getImplementation().refresh();
	}

	@Override
	public void update() {
		// show the message of the current implementation
		messagePanel.setMessage(getImplementation().getMessage());
	}

	@Override
	public void setDirty() {
		super.setDirty();
		// Every implementation is marked dirty, so any profile shown later rebuilds itself.
		for (D implementation : implementationsByProfile.values()) {
			implementation.setDirty();
		}
	}

	@Override
	public DataExportOptions getDataExportOptions(String name) {
		// Both export calls go to the current profile's implementation.
		return getImplementation().getDataExportOptions(name);
	}

	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		return getImplementation().getExportMatrix(options);
	}
}
