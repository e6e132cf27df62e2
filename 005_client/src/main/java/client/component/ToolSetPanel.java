/*
 * Shows one tool at a time using two card stacks: a bar of toggle buttons for each tool set, and
 * one component for each tool under the card name "toolSet:tool". The tool set manager alone
 * decides what is selected. A button click tells the manager, and the manager's tool listener then
 * switches both cards, marks the button and refreshes the tool. Chip, genel and preference events
 * are passed to every tool of every set, shown or not.
 */
package client.component;

import client.base.ToolSet;
import client.base.ToolSetManager;
import client.constant.FontConstants;
import client.event.ChipSelectionListener;
import client.event.GenelSelectionListener;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesListener;
import client.event.SelectionEvent;
import client.tool.Tool;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Shows the selected tool of the selected tool set, with a row of buttons for switching between the tools of the
 * tool set. Passes selection and preference changes on to all tools.
 */
public class ToolSetPanel extends JPanel implements ChipSelectionListener, GenelSelectionListener, PreferencesListener {

	private static final long serialVersionUID = 1L;

	private final ToolSetManager toolSetManager;

	/**
	 * The tool set bars and the tool components are separate card stacks, so the bar and the tool
	 * have to be switched together, as showSelectedTool does.
	 */
	private final CardLayout toolBarsLayout = new CardLayout();
	private final JPanel toolBarsPanel = new JPanel(toolBarsLayout);
	private final CardLayout toolsLayout = new CardLayout();
	private final JPanel toolsPanel = new JPanel(toolsLayout);

	/**
	 * Filled by createToolSetBar for every tool of every set. showSelectedTool reads it, so the
	 * manager's selected tool must belong to a set given at construction, or the lookup returns
	 * null.
	 */
	private final Map<Tool, JToggleButton> buttonByTool = new HashMap<>();

	public ToolSetPanel(ToolSetManager toolSetManager) {
		super(new BorderLayout());
		this.toolSetManager = toolSetManager;

		for (ToolSet toolSet : toolSetManager.getToolSets()) {
			toolBarsPanel.add(createToolSetBar(toolSet), toolSet.getName());
			for (Tool tool : toolSet.getTools()) {
				// The set name is part of the card name, so tools with the same name in different
				// sets get separate cards, e.g. set A and tool B give "A:B".
				toolsPanel.add(tool.createToolComponent(), getCard(toolSet, tool));
			}
		}
		add(toolBarsPanel, BorderLayout.NORTH);
		add(toolsPanel, BorderLayout.CENTER);

		// Every selection change on the manager, from a button or from elsewhere, refreshes the
		// newly shown tool.
		toolSetManager.addToolListener(e -> showSelectedTool(true));
		// No refresh yet, because the panel is not in a window; the hierarchy listener below does
		// the first refresh.
		showSelectedTool(false);
		// tools refresh within the window of the main panel: the first time when it shows
		addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// Reacts only when the showing state flips to showing, and removes itself, so the
				// first refresh runs exactly once.
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
					removeHierarchyListener(this);
					toolSetManager.getSelectedTool().refresh();
				}
			}
		});
	}

	private JPanel createToolSetBar(ToolSet toolSet) {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		bar.setBackground(toolSet.getBackgroundColor());
		// Draws a 2-pixel line under the bar in the set's foreground colour.
		bar.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, toolSet.getForegroundColor()));
		// The group makes the toggles of one bar exclusive, so only one is pressed at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		for (Tool tool : toolSet.getTools()) {
			JToggleButton button = new JToggleButton(tool.getDisplayName());
			button.setFont(FontConstants.ARIAL12_BOLD);
			button.setToolTipText(tool.getDescription());
			// The click does not switch cards itself; it goes through the manager, whose listener
			// calls showSelectedTool(true).
			button.addActionListener(e -> toolSetManager.setSelectedTool(tool));
			buttonGroup.add(button);
			buttonByTool.put(tool, button);
			bar.add(button);
		}
		return bar;
	}

	private void showSelectedTool(boolean refresh) {
		ToolSet toolSet = toolSetManager.getSelectedToolSet();
		Tool tool = toolSetManager.getSelectedTool();
		toolBarsLayout.show(toolBarsPanel, toolSet.getName());
		toolsLayout.show(toolsPanel, getCard(toolSet, tool));
		// Keeps the bar in step when the selection changes without a click. setSelected fires no
		// action event, so this does not loop back into the manager.
		buttonByTool.get(tool).setSelected(true);
		if (refresh) {
			tool.refresh();
		}
	}

	private static String getCard(ToolSet toolSet, Tool tool) {
		return toolSet.getName() + ":" + tool.getName();
	}

	@Override
	public void chipSelectionChanged(SelectionEvent<Chip> e) {
		// Hidden tools get the event too, so each one is current when it is shown.
		for (ToolSet toolSet : toolSetManager.getToolSets()) {
			for (Tool tool : toolSet.getTools()) {
				tool.chipSelectionChanged(e);
			}
		}
	}

	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> e) {
		for (ToolSet toolSet : toolSetManager.getToolSets()) {
			for (Tool tool : toolSet.getTools()) {
				tool.genelSelectionChanged(e);
			}
		}
	}

	@Override
	public void preferencesChanged(PreferencesChangeEvent e) {
		for (ToolSet toolSet : toolSetManager.getToolSets()) {
			for (Tool tool : toolSet.getTools()) {
				tool.preferencesChanged(e);
			}
		}
	}
}
