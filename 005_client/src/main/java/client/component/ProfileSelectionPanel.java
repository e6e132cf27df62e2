/*
 * Tool bar panel with a combo box of profiles, shown by caption. Each action event of the combo
 * box, whether from the user or from setProfile, makes the listener manager send a
 * ProfileChangeEvent that holds the profile selected at that moment.
 */
package client.component;

import client.event.ProfileChangeEvent;
import client.event.ProfileListener;
import client.toolbar.ToolBarPanel;

import domain.category.Profile;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box for choosing the profile (type of conditions); informs its listeners when the profile changes.
 */
public class ProfileSelectionPanel extends ToolBarPanel {
	private static final long serialVersionUID = 1L;

	protected JComboBox<Profile> profileComboBox;

	private final ListenerManager<ProfileListener, ProfileChangeEvent> listenerManager;

	public ProfileSelectionPanel(List<Profile> profiles, Profile initialProfile) {
		listenerManager = new ListenerManager<>(this, true, ProfileListener::profileChanged);
		// The array is sized to the list, so toArray fills it and returns it directly.
		profileComboBox = new JComboBox<>(profiles.toArray(new Profile[profiles.size()]));
		profileComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Values that are not profiles, such as null for an empty selection, are passed on
				// unchanged.
				Object text = value instanceof Profile ? ((Profile) value).getCaption() : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		// The initial profile is selected before the action listener is added, so construction
		// informs no listener.
		profileComboBox.setSelectedItem(initialProfile);
		profileComboBox.addActionListener(e -> listenerManager.fireEvent(source -> new ProfileChangeEvent(source, getProfile())));
		add(profileComboBox);
	}

	public Profile getProfile() {
		return (Profile) profileComboBox.getSelectedItem();
	}

	/**
	 * This selects through the combo box, so its action listener informs the profile listeners
	 * just as a user choice would.
	 */
	public void setProfile(Profile profile) {
		profileComboBox.setSelectedItem(profile);
	}

	public void addProfileListener(ProfileListener listener) {
		listenerManager.addListener(listener);
	}
}
