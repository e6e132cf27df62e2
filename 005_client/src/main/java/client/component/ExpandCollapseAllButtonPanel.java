/*
 * Lays out four buttons in a transparent horizontal row: expand all, collapse all, and a pair that
 * collapse or expand by one level. Callers attach their own listeners to each button. The panel
 * holds no tree state of its own and only passes clicks on. The two one-level buttons can be
 * hidden together, or the collapse button alone.
 */
package client.component;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ExpandCollapseAllButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private GVButton expandAllButton;
	private GVButton collapseAllButton;
	private GVButton collapseLowestLevelButton;
	private GVButton expandLowestLevelButton;

	public ExpandCollapseAllButtonPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);
		
		expandAllButton = new GVButton("Expand all");
		add(expandAllButton);
		
		collapseAllButton = new GVButton("Collapse all");
		add(collapseAllButton);

		// The "<" and ">" buttons have no words on them, so their tool tips carry the meaning.
		collapseLowestLevelButton = new GVButton("<");
		collapseLowestLevelButton.setToolTipText("Collapse to preceding level");
		add(collapseLowestLevelButton);

		expandLowestLevelButton = new GVButton(">");
		expandLowestLevelButton.setToolTipText("Expand to next level");
		add(expandLowestLevelButton);
	}
	
	public void setVisibleCollapseLowestLevelButton(final boolean isVisible) {
		collapseLowestLevelButton.setVisible(isVisible);
	}

	public void addExpandAllActionListener(ActionListener listener) {
		expandAllButton.addActionListener(listener);
	}
	
	public void addCollapseAllActionListener(ActionListener listener) {
		collapseAllButton.addActionListener(listener);
	}

	public void addCollaspeLowestLevelActionListener(ActionListener listener) {
		collapseLowestLevelButton.addActionListener(listener);
	}

	public void addExpandLowestLevelActionListener(ActionListener listener) {
		expandLowestLevelButton.addActionListener(listener);
	}

	/**
	 * Sets both one-level buttons at once, unlike setVisibleCollapseLowestLevelButton, which
	 * touches only the collapse button.
	 */
	public void setShowLowestLevelButtons(boolean show) {
		collapseLowestLevelButton.setVisible(show);
		expandLowestLevelButton.setVisible(show);
	}
}
