/*
 * A check box drawn as a bold arrow toggle, where selected means expanded. Each state has its own
 * arrow text and its own tool tip, and the tool tips can be set per instance. Text and tool tip
 * are refreshed from an item listener and from setSelected, so they follow the state however it
 * changes.
 */
package client.component;

import client.constant.FontConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class ExpandCollapseButton extends JCheckBox {
	private static final long serialVersionUID = 1L;
	private static final String EXPANDED_TEXT = "<html>&nbsp;&#171;&nbsp;</html>";
	private static final String COLLAPSED_TEXT = "<html>&nbsp;&#187;&nbsp;</html>";

	private static final String DEFAULT_EXPANDED_TOOLTIP_TEXT = "show less";
	private static final String DEFAULT_COLLAPSED_TOOLTIP_TEXT = "show more";

	private String defaultExpandedToolTipText;
	private String defaultCollapsedToolTipText;

	public ExpandCollapseButton() {
		this(false);
	}

	public ExpandCollapseButton(boolean selected) {
		this(selected, DEFAULT_EXPANDED_TOOLTIP_TEXT, DEFAULT_COLLAPSED_TOOLTIP_TEXT);
	}

	public ExpandCollapseButton(boolean selected, String defaultExpandedToolTipText,
			String defaultCollapsedToolTipText) {
		super("", selected);
		this.defaultExpandedToolTipText = defaultExpandedToolTipText;
		this.defaultCollapsedToolTipText = defaultCollapsedToolTipText;
		// EmptyIcon takes the place of the check mark, and the text is centered over the icon
		// position.
		setIcon(new EmptyIcon());
		setHorizontalTextPosition(SwingConstants.CENTER);
		setFont(FontConstants.DIALOG16_BOLD);
		updateText(selected);
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Covers changes made by user clicks, which do not go through this class's
				// setSelected.
				updateText(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
	}

	@Override
	public void setSelected(boolean selected) {
		// updateText is called here as well, because setSelected with an unchanged value fires no
		// item event.
		super.setSelected(selected);
		updateText(selected);
	}

	private void updateText(boolean selected) {
		setText(selected ? EXPANDED_TEXT : COLLAPSED_TEXT);
		setToolTipText(selected ? defaultExpandedToolTipText : defaultCollapsedToolTipText);
	}
}
