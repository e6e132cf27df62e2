package client.chart.controller.category;

import client.component.ActiveState;
import client.component.GVActiveStateCheckBox;
import client.component.RotatedLabel;
import client.constant.FontConstants;

import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Common base for the header components of the tree category controllers. Each header
 * shows a rotated "Base" label and a check box that selects or deselects all bases;
 * subclasses add their own category labels and lay out the components.
 */
public abstract class AbstractBaseHeader extends JPanel {

	private static final long serialVersionUID = 1L;
	
	protected RotatedLabel baseText;
	protected GVActiveStateCheckBox baseCheckBox;
	
	/**
	 * Creates the shared base label and check box but does not add them; each subclass places them
	 * in its own layout.
	 */
	public AbstractBaseHeader(){
		// we don't want to paint the background.
		setOpaque(false);
		
		baseText = new RotatedLabel("Base");
		baseText.setHorizontalAlignment(SwingConstants.LEADING);
		baseText.setFont(FontConstants.DIALOG12_BOLD);
		baseCheckBox = new GVActiveStateCheckBox();
	}
	
	/**
	 * The label and check box are always shown or hidden together.
	 */
	public void setBaseCheckBoxVisible(boolean visible){
		baseText.setVisible(visible);
		baseCheckBox.setVisible(visible);
	}
	
	/**
	 * Reports only the check box; the label is assumed to match.
	 */
	public boolean isBaseCheckBoxVisible(){
		return baseCheckBox.isVisible();
	}
	
	public void setBaseCheckBoxSelected(boolean selected) {
		baseCheckBox.setSelected(selected);
	}
	
	public void setBaseCheckBoxActiveState(ActiveState activeState){
		baseCheckBox.setActiveState(activeState);
	}
	
	public boolean isBaseCheckBoxSelected() {
		return baseCheckBox.isSelected();
	}
	
	public void addBaseCheckBoxActionListener(ActionListener listener){
		baseCheckBox.addActionListener(listener);
	}
}
