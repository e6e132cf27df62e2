/*
 * Builds the overview menu. An upper section holds the "Single Experiment" tool set, and a lower
 * section holds every other tool set except the overview's own. Each tool set is drawn as a
 * coloured title strip above a panel with a row of icon buttons and a row of labels. Every button
 * carries the action command "toolSetName:toolName" and shares one MenuActionListener, which looks
 * up that tool set and tool in the ToolSetManager and selects them. The whole panel is built once
 * in the constructor, and createComponent hands out that instance.
 */
package client.tool.overview;

import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.ToolSetManager;
import client.component.GVButton;
import client.constant.FontConstants;
import client.constant.OverviewConstants;
import client.tool.DefaultScrollableView;
import client.tool.Tool;
import client.util.RollOverUtils;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

public class MenuView<T extends Tool> extends DefaultScrollableView<T> {

	/**
	 * Built once at construction and returned by every createComponent call.
	 */
	private JPanel contentPanel;
	
	/**
	 * Decodes the action command written by getToolButton. One instance serves all buttons of a
	 * menu.
	 */
	private static class MenuActionListener implements ActionListener {
	
	    private final ToolSetManager toolSetManager;
	    
	    public MenuActionListener(ToolSetManager toolSetManager) {
	        this.toolSetManager = toolSetManager;
	    }

	    @Override
		public void actionPerformed(ActionEvent e) {
	    	// action command has the form "toolSetName:toolName"
	    	String[] split = e.getActionCommand().split(":");
	    	// For example, command "A:B" selects tool "B" in tool set "A".
	    	String toolSetName = split[0];
	    	String toolName = split[1];
	    	ToolSet toolSet = toolSetManager.getToolSet(toolSetName);
	    	Tool tool = toolSetManager.getTool(toolSetName, toolName);
			// Both parts are looked up by name and then selected together, so the manager switches
			// to the tool set and the tool in one step.
			toolSetManager.setSelectedToolSetAndTool(toolSet, tool);
		}
		
	}
	
	public MenuView(T tool, String name, Genevestigator genevestigator) {
		super(tool, name);
		
		this.contentPanel = createPanel(genevestigator);
	}

	private JPanel createPanel(Genevestigator genevestigator) {
		
        MenuActionListener actionListener = new MenuActionListener(genevestigator.getToolSetManager());
		
		// One growing column and two rows: the first is sized to the single-experiment section,
		// and the second is top-aligned and grows to take the remaining height.
		JPanel outerPanel = new JPanel(new MigLayout("insets 0", "[grow]", "[][top, grow]"));
		outerPanel.setOpaque(true);
		outerPanel.setBorder(null);
		
		MigLayout singleExpLayout = new MigLayout("insets 25 0 0 0", "[grow]", "[][]");
		// Looked up by name, then passed as the only element of the varargs.
		ToolSet singleExpToolSet = genevestigator.getToolSetManager().getToolSet("Single Experiment");
		JPanel singleExpPanel = getMenuPanel(actionListener, singleExpLayout, "SINGLE EXPERIMENT ANALYSIS", "Tools for analyzing a single experiment.",  singleExpToolSet);
		outerPanel.add(singleExpPanel, "growx, wrap 0");
		
		// The last given row grows, so the lower section can fill the available height.
		MigLayout multiExpLayout = new MigLayout("insets 25 0 0 0", "[grow]", "[][][][][][][][grow]");
        List<ToolSet> toolSets = genevestigator.getToolSetManager().getToolSets();
		// Removing the overview and the single-experiment sets keeps the menu from listing itself
		// and shows single-experiment tools only in the upper section.
		toolSets.remove(genevestigator.getToolSetManager().getToolSetByDisplayName("Overview"));
        toolSets.remove(genevestigator.getToolSetManager().getToolSetByDisplayName("Single Experiment"));
		JPanel multiExpPanel = getMenuPanel(actionListener, multiExpLayout, "COMPENDIUM-WIDE ANALYSIS", "Tools for analyzing over multiple experiments.", toolSets.toArray(new ToolSet[] {}));
		outerPanel.add(multiExpPanel, "growx, growy");
		
		return outerPanel;
	}

	/**
	 * Lays out the section label, then a title strip and a tool panel for each tool set in order.
	 * A gap of 0px after the title keeps it attached to its panel, and 15px after the panel
	 * separates it from the next tool set.
	 */
	private JPanel getMenuPanel(MenuActionListener actionListener, MigLayout layout, String label, String description, ToolSet ...toolSets) {	
		
		JPanel panel = new JPanel(layout);
		panel.setOpaque(true);
		panel.setBorder(null);
		panel.setBackground(OverviewConstants.MENU_BG_COLOR);
		
		panel.add(getMenuLabel(label, description), "gapleft 20, wrap 10px");						
		
            for (ToolSet toolSet : toolSets) {
				MigLayout toolSetPanelTitleLayout = new MigLayout("insets 2 25 0 0");
                // The title strip uses the tool set's own background colour. The tool panel below
                // uses the shared PANEL_BG_COLOR with the set's foreground colour.
                JPanel toolSetPanelTitle = getToolSetPanelTitle(toolSet, toolSetPanelTitleLayout, toolSet.getBackgroundColor(), toolSet.getForegroundColor());
            panel.add(toolSetPanelTitle, "growx, wrap 0px");

				MigLayout toolSetPanelLayout = new MigLayout("insets 2 25 0 0");
            JPanel toolSetPanel = getToolSetPanel(actionListener, toolSet, toolSetPanelLayout, OverviewConstants.PANEL_BG_COLOR, toolSet.getForegroundColor());
            panel.add(toolSetPanel, "growx, wrap 15px");
        }

		return panel;

	}

    private JLabel getMenuLabel(String label, String toolTipText) {
        JLabel menuLabel = new JLabel(label);
        menuLabel.setFont(FontConstants.ARIAL16_BOLD);
        menuLabel.setForeground(OverviewConstants.MENU_LABEL_COLOR);
        menuLabel.setToolTipText(toolTipText);
        return menuLabel;
    }

    private JPanel getToolSetPanelTitle(ToolSet toolSet, MigLayout layout, Color bgColor, Color fgColor) {
        JPanel toolSetTitleBox = new HighlightMenuPanel(layout);
        toolSetTitleBox.setBorder(null);
        toolSetTitleBox.setOpaque(true);
        toolSetTitleBox.setBackground(bgColor);
        toolSetTitleBox.setForeground(fgColor);

        // Uppercased in getToolSetLabel, so display name "Foo" is shown as "FOO TOOLS".
        String toolSetDisplayName = toolSet.getDisplayName() + " tools";
        JLabel toolSetTitle = getToolSetLabel(toolSet, toolSetDisplayName);
        toolSetTitleBox.add(toolSetTitle, "span, wrap 2px");

        return toolSetTitleBox;
    }

    /**
     * Fills two rows. The first holds the icon buttons and the second the labels, both in getTools
     * order, so each label lands in the same column as its icon.
     */
    private JPanel getToolSetPanel(MenuActionListener actionListener, ToolSet toolSet, MigLayout layout, Color bgColor, Color fgColor) {
        JPanel toolSetPanel = new HighlightMenuPanel(layout);
        toolSetPanel.setBorder(null);
        toolSetPanel.setOpaque(true);
        toolSetPanel.setBackground(bgColor);
        toolSetPanel.setForeground(fgColor);

        for (Tool tool : toolSet.getTools()) {
            GVButton toolButton = getToolButton(actionListener, toolSet.getName(), tool);
            toolSetPanel.add(toolButton, "w pref!, h pref!, align center");
        }

        // An empty label ends the icon row. The negative wrap gap of -8px pulls the label row up
        // close to the icons.
        toolSetPanel.add(new JLabel(), "wrap -8px");

        for (Tool tool : toolSet.getTools()) {
            // The fixed 106px width with centred text makes long tool names wrap under their icon
            // instead of widening the column.
            JLabel toolLabel = getToolLabel(tool.getDisplayName(), "width:106px; text-align:center;" );
            toolSetPanel.add(toolLabel, "alignx center, aligny top");
        }

        // Ends the label row and leaves 10px below it.
        toolSetPanel.add(new JLabel(), "wrap 10px");

        return toolSetPanel;
    }

    private JLabel getToolSetLabel(ToolSet toolSet, String toolSetDisplayName) {
        JLabel toolSetLabel = new JLabel(toolSetDisplayName.toUpperCase());
        toolSetLabel.setFont(FontConstants.ARIAL14);
        toolSetLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        toolSetLabel.setForeground(OverviewConstants.TOOLSET_LABEL_COLOR);
        toolSetLabel.setToolTipText(toolSet.getDescription());
        return toolSetLabel;
    }

    private JLabel getToolLabel(String label, String styles) {
        JLabel toolLabel = new JLabel(StringUtils.getStyledHTML(label, styles));
        toolLabel.setFont(FontConstants.ARIAL12_BOLD);
        toolLabel.setForeground(OverviewConstants.TOOL_LABEL_COLOR);
        toolLabel.setHorizontalAlignment(JLabel.CENTER);
        toolLabel.setHorizontalTextPosition(JLabel.CENTER);
        return toolLabel;
    }

    private GVButton getToolButton(MenuActionListener actionListener, String toolSetName, Tool tool) {
        // The cast needs the tool icon to be an ImageIcon. The rollover icon is a darkened copy of
        // it.
        ImageIcon toolIcon = (ImageIcon) tool.getIcon();
        GVButton toolButton = new GVButton(toolIcon);
        toolButton.setRolloverIcon(RollOverUtils.createDarkFilterRolloverIcon(toolIcon));
        toolButton.setContentAreaFilled(false);
        toolButton.setContentMargins(new Insets(0, 0, 0, 0));
        toolButton.setBorder(null);
        toolButton.setToolTipText(tool.getDescription());
        // Uses the tool set name and the tool name, not the display names, because
        // MenuActionListener resolves them through the ToolSetManager.
        toolButton.setActionCommand(toolSetName + ":" + tool.getName());
        toolButton.addActionListener(actionListener);
        return toolButton;
    }

    @Override
	public JComponent createComponent() {
		return contentPanel;
	}

}
