/*
 * Panel that shows a title checkbox above a content component and shows or hides the content to
 * match the checkbox state. The checkbox uses clipped tree expand and collapse icons in place of a
 * tick box, and its item listener calls toggleState, which swaps the icon and sets the content's
 * visibility. The panel starts collapsed because the checkbox starts unselected and toggleState
 * runs once at the end of the constructor.
 */
package client.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class CollapsiblePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final static Color MOUSEOVER_BACKGROUND = new Color(233, 236, 242);

	private JCheckBox expandCheckBox;
	private JComponent component;

	private Color background;
	private Icon expandedIcon;
	private Icon collapsedIcon;

	private BorderLayout borderLayout;

	public CollapsiblePanel(JComponent component, String title, String tooltip) {
		this.borderLayout = new BorderLayout();
		setLayout(borderLayout);

		this.component = component;

		// Graphical components
		expandedIcon = new ClippedIcon(UIManager.getIcon("Tree.expandedIcon"), 14, 7);
		// Both tree icons are cut to their top-left 14 by 7 pixel area.
		collapsedIcon = new ClippedIcon(UIManager.getIcon("Tree.collapsedIcon"), 14, 7);

		// Default checkbox background, restored when the mouse leaves
		background = UIManager.getColor("CheckBox.background");

		expandCheckBox = new JCheckBox(title);
		expandCheckBox.setVerticalAlignment(SwingConstants.CENTER);
		expandCheckBox.setIconTextGap(0);
		expandCheckBox.setBorder(new EmptyBorder(5, 4, 5, 0));
		expandCheckBox.setToolTipText(tooltip);
		expandCheckBox.setIcon(collapsedIcon);
		// Opaque so the hover background set below is actually painted.
		expandCheckBox.setOpaque(true);
		expandCheckBox.addItemListener(new ItemListener() {

			@Override public void itemStateChanged(ItemEvent e) {
				toggleState();
			}
		});

		// Highlight checkbox when mouse over
		expandCheckBox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				expandCheckBox.setBackground(MOUSEOVER_BACKGROUND);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				expandCheckBox.setBackground(background);
			}
		});

		add(expandCheckBox, BorderLayout.NORTH);
		add(component, BorderLayout.CENTER);

		toggleState();
	}

	public void setExpanded(boolean expanded) {
		expandCheckBox.setSelected(expanded);
		// setSelected fires the item listener only when the value changes, so this extra call
		// refreshes the icon and visibility even when the state was already at that value.
		toggleState();
	}

	public boolean isExpanded() {
		return expandCheckBox.isSelected();
	}

	public void setTextComponentGap(int textComponentGap) {
		// Sets the vertical gap between the title checkbox and the content in the BorderLayout.
		borderLayout.setVgap(textComponentGap);
	}

	private void toggleState() {
		if (expandCheckBox.isSelected()) {
			expandCheckBox.setIcon(expandedIcon);
		} else {
			expandCheckBox.setIcon(collapsedIcon);
		}
		component.setVisible(expandCheckBox.isSelected());
	}
}
