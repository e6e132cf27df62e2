/*
 * Builds a panel that lets the user pick a profile and shows that profile's export options below
 * the picker. At construction one options object is created per profile, from a provider the
 * factory picks for that profile. Each object's non-empty option groups are laid out on their own
 * card in a card layout. Cards are keyed by profile caption, and a listener on the selection panel
 * flips to the chosen profile's card. The getters return the selected profile and the options
 * object built for it.
 */
package client.export;

import client.component.ProfileSelectionPanel;
import client.dsl.DataService;
import client.event.ProfileChangeEvent;
import client.event.ProfileListener;
import client.export.data.NonRequiredExportOptionGroup;
import client.export.provider.AbstractDataExportProvider;
import client.export.provider.DataExportProviderFactory;
import client.preferences.Preferences;

import constant.Technology;

import domain.category.Profile;

import java.awt.CardLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ProfileOptionGroupPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String TITLE = "Type of conditions:";

	/**
	 * Holds one options object per profile, filled once in the constructor; the cards are built
	 * from these same objects.
	 */
	private Map<Profile, DataExportOptions> dataExportOptionsByProfile;
	private ProfileSelectionPanel profileSelectionPanel;
	private JPanel multiProfileOptionsPanel;

	public ProfileOptionGroupPanel(DataService dataService, Preferences preferences, List<Profile> profiles, Profile initialProfile, Technology technology) {
		setLayout(new MigLayout("wrap 1, gap 10, hidemode 3", "", "[top]"));
		
		// Must run before the card panel is built, because createMultiProfileOptionsPanel reads
		// this map.
		dataExportOptionsByProfile = createDataExportOptionByProfile(dataService, preferences, profiles, technology);
		
		profileSelectionPanel = new ProfileSelectionPanel(profiles, initialProfile);
		add(wrapInOptionsPanel(profileSelectionPanel));

		multiProfileOptionsPanel = createMultiProfileOptionsPanel(profiles);
		add(multiProfileOptionsPanel);
		
		profileSelectionPanel.addProfileListener(new ProfileListener() {
			@Override
			public void profileChanged(ProfileChangeEvent e) {
				showProfileOptions(e.getProfile());
			}
		});
		
		// Shows the initial card explicitly, since CardLayout otherwise starts on the first card
		// added; showing a caption that has no card does nothing.
		showProfileOptions(initialProfile);
	}

	public Profile getSelectedProfile() {
		return profileSelectionPanel.getProfile();
	}
	
	public DataExportOptions getProfileDataExportOptions() {
		// HashMap lookup by the selected profile; it yields null if that profile was not in the
		// list given to the constructor.
		return dataExportOptionsByProfile.get(getSelectedProfile());
	}
	
	private JPanel wrapInOptionsPanel(ProfileSelectionPanel profileSelectionPanel) {
		JPanel panel = new JPanel(new MigLayout("wrap 1, gap 0, insets 0"));
		panel.add(new JLabel(TITLE), "gapbottom 2");
		panel.add(profileSelectionPanel);
		return panel;
	}

	private Map<Profile, DataExportOptions> createDataExportOptionByProfile(DataService dataService, Preferences preferences, List<Profile> profiles, Technology technology) {
		Map<Profile, DataExportOptions> dataExportOptionsByProfile = new HashMap<>();
		DataExportProviderFactory dataExportFactoryProvider = new DataExportProviderFactory(dataService, preferences);
		for (Profile profile : profiles) {
			AbstractDataExportProvider<?, ?, ?, ?, ?, ?> dataExportProvider = dataExportFactoryProvider.getDataExportProvider(profile);
			// Scaling choices are wrapped as a non-required group, which the provider then folds
			// into the options it builds with the user and technology.
			NonRequiredExportOptionGroup<?> dataScalingOptions = OptionGroupUtils.createDataScalingOptions(dataExportProvider.getDataScalingOptions());
			DataExportOptions dataExportOptions = dataExportProvider.createDataExportOptions(dataScalingOptions, dataService.getUser(), technology);
			dataExportOptionsByProfile.put(profile, dataExportOptions);
		}
		return dataExportOptionsByProfile;
	}
	
	
	private JPanel createMultiProfileOptionsPanel(List<Profile> profiles) {
		JPanel multiProfileOptionsPanel = new JPanel(new CardLayout());
		multiProfileOptionsPanel.setBackground(Color.WHITE);
		for (Profile profile : profiles) {
			DataExportOptions dataExportOptions = dataExportOptionsByProfile.get(profile);
			
			JPanel panel = new JPanel(new MigLayout("wrap 1, gap 10, insets 0, hidemode 3", "", "[top]"));
			for (ExportOptionGroup exportOptionGroup : dataExportOptions.getOptionGroups()) {
				// Empty groups get no panel, so a profile whose groups are all empty shows a blank
				// card.
				if (exportOptionGroup.size() > 0) {
					panel.add(new OptionGroupPanel(exportOptionGroup));
				}
			}
			// The card name is the caption, and showProfileOptions looks cards up by caption
			// alone.
			multiProfileOptionsPanel.add(profile.getCaption(), panel);
		}
		return multiProfileOptionsPanel;
	}

	private void showProfileOptions(Profile profile) {
		CardLayout layout = (CardLayout)multiProfileOptionsPanel.getLayout();
		layout.show(multiProfileOptionsPanel, profile.getCaption());
	}

}
