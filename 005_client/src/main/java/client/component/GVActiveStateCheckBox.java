package client.component;

import client.base.GVResources;

import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Tri-state checkbox with the states SELECTED, DESELECTED and MIXED. The MIXED
 * state is displayed with a dedicated icon. User interactions that change the
 * selection switch the state to SELECTED or DESELECTED and are reported to
 * <code>itemStateChanged</code> listeners.
 * The standard method <code>setSelected</code> only creates SELECTED/DESELECTED.
 * <p>
 * Use <code>setActiveState</code> to set any state including MIXED.
 * <code>getActiveState</code> returns the current state.
 */
public class GVActiveStateCheckBox extends JCheckBox {
    private static final long serialVersionUID = 1L;
    private final Icon stateIcon = GVResources.getImageIcon("/client/resource/icon/activestate_mixed.png");
    private ActiveState state;

    /**
     * Starts DESELECTED, so the state is never null.
     */
    public GVActiveStateCheckBox() {
        setActiveState(ActiveState.DESELECTED);
    }

    @Override
    protected void fireItemStateChanged(final ItemEvent event) { // keep the state in sync with the selection
        setActiveState(event.getStateChange() == ItemEvent.SELECTED ? ActiveState.SELECTED : ActiveState.DESELECTED);
        super.fireItemStateChanged(event);
    }

    /**
     * Sets the current state of the checkbox button, notifying any listeners
     * of the change.
     */
    public void setActiveState(final ActiveState state) {
        if (state == ActiveState.MIXED) {
            // Deselect before setting the icon: a re-entrant DESELECTED call clears the icon, and
            // setting it afterwards keeps the MIXED icon.
            super.setSelected(false);
            setIcon(stateIcon);
        } else {
            setIcon(null);
            super.setSelected(state == ActiveState.SELECTED);
        }
        // assigned last, since the selection change above may reset the state
        this.state = state;
    }

    public ActiveState getActiveState() {
        return state;
    }

    /**
     * Sets SELECTED or DESELECTED; use <code>setActiveState()</code> for MIXED.
     */
    @Override
    public void setSelected(final boolean state) {
        // Overridden so plain setSelected calls also keep the icon and state consistent.
        setActiveState(state ? ActiveState.SELECTED : ActiveState.DESELECTED);
    }
}
