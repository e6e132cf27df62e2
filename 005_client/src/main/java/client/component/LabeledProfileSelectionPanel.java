package client.component;

import domain.category.Profile;

import java.util.Collections;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

public class LabeledProfileSelectionPanel extends ProfileSelectionPanel {
    private static final long serialVersionUID = 1L;

    private JLabel profileLabel;

    public LabeledProfileSelectionPanel() {
        super(Collections.emptyList(), null);
        profileLabel = new JLabel("Type of condition:");
        remove(profileComboBox);
        add(profileLabel);
        add(Box.createHorizontalStrut(5));
        add(profileComboBox);
    }
    
    public void setProfiles(Profile[] profiles, Profile defaultProfile) {
        profileComboBox.setModel(new DefaultComboBoxModel<>(profiles));
        profileComboBox.setSelectedItem(defaultProfile);
    }
}
