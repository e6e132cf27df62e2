/*
 * Base for multi-profile toolbars. It holds a profile selector initialised from the tool's
 * profiles and current profile, and exposes the chosen profile and profile listeners, while
 * subclasses supply restoreSettings. The constructor creates the selector but adds it to neither
 * side panel.
 */
package client.toolbar;

import client.component.ProfileSelectionPanel;
import client.event.ProfileListener;
import client.tool.multiprofile.MultiProfileTool;
import client.tool.multiprofile.ToolSettings;

import domain.category.Profile;

import javax.swing.Action;

public abstract class MultiProfileToolBar extends GVToolBar {
    private static final long serialVersionUID = 1L;
    
    protected ProfileSelectionPanel profileSelectionPanel;
    protected boolean eventFiringEnabled;
    
    public MultiProfileToolBar(MultiProfileTool<?, ?> tool, Action helpAction) {
    	super(tool, helpAction);
        profileSelectionPanel = new ProfileSelectionPanel(tool.getProfiles(), tool.getCurrentProfile());
    }
    
    public Profile getProfile() {
        return profileSelectionPanel.getProfile();
    }
    
    public void addProfileListener(ProfileListener listener) {
        profileSelectionPanel.addProfileListener(listener);
    }
    
    protected abstract void restoreSettings(ToolSettings settings);
    
}
