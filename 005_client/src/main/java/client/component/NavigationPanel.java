package client.component;

import client.base.GVResources;
import client.base.ToolSet;
import client.base.ToolSetManager;
import client.constant.ColorConstants;
import client.constant.FontConstants;
import client.constant.OverviewConstants;
import client.event.ToolSetChangeEvent;
import client.event.ToolSetListener;
import client.tool.overview.HighlightMenuPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

/**
 * Panel with a home button and the name and description of the selected tool set.
 */
public class NavigationPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/* Constants*/
	
	// Path of the icon of the home button.
	private static final String HOME_BUTTON_STANDARD = "home_button.png";
	
	// Path of the icon of the home button (when the mouse is over it).
	private static final String HOME_BUTTON_ROLLOVER = "home_button_rollover.png";
	
	/* The minimum width of this panel. */
	private static final int MINIMUM_WIDTH = 320;
	
	
	/* Fields */
	
	/* The ToolSetManager used by this NavigationPanel object. */
	private final ToolSetManager toolSetManager;
	
	/* The button for the home panel. */
	private GVButton homeButton;
	
	/* The panel showing the name and description of the selected tool set. */
	private JPanel toolSetPanel;
	
	/* The labels showing the name and description of the selected tool set. */
	private JLabel toolSetLabel;
	private JLabel toolSetDescriptionLabel;

	
	/* Constructor */
	
	public NavigationPanel(ToolSetManager toolSetManager)
	{
		// Set layout of this navigation panel.
		super(new BorderLayout());
		
		// Initialize fields.
		this.toolSetManager = toolSetManager;
		
		// Add a border around the NavigationPanel.
		Border lightGrayLine = BorderFactory.createMatteBorder(0, 0, 1, 0, ColorConstants.COLOR_GRAY_VERY_LIGHT);
		Border grayLine = BorderFactory.createMatteBorder(0, 0, 1, 0, ColorConstants.COLOR_GRAY);
		// The light gray line is the outer border and the gray line the inner one, giving a
		// 2-pixel double line along the bottom edge only.
		Border compoundBorder = new CompoundBorder(lightGrayLine, grayLine);
		setBorder(compoundBorder);
		
		// Add components.
		addHomePanel();
		addToolSetPanel();
	}

	
	/* Creating methods.
	 * Methods for creating and setup the individual components of this NavigationPanel. */

	private void addHomePanel()
	{
		// A null text gives a button that shows only the icon.
		homeButton = new GVButton(null, GVResources.getImageIcon("/client/resource/icon/home_button.png"));
		homeButton.setRolloverIcon(GVResources.getImageIcon("/client/resource/icon/home_button_rollover.png"));
		// Without a filled content area, only the icon and its rollover variant are painted.
		homeButton.setContentAreaFilled(false);	
		
		homeButton.setToolTipText("Go to Overview");
		homeButton.setContentMargins(new Insets(0, 0, 0, 0));

		// Register the action listener, which is informed when the home button is pressed.
		homeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Select the overview tool set and the overview tool.
				ToolSetManager toolSetManager = NavigationPanel.this.toolSetManager;
				// Both calls use the literal name "Overview", which must match a tool set and a
				// tool known to the ToolSetManager.
				toolSetManager.setSelectedToolSet("Overview");
				toolSetManager.setSelectedTool("Overview");
			}
		});
		
		add(homeButton, BorderLayout.WEST);
	}
	
	private void addToolSetPanel()
	{
		toolSetLabel = new JLabel();
		toolSetLabel.setFont(FontConstants.ARIAL16_BOLD);
		toolSetLabel.setForeground(OverviewConstants.OVERVIEW_TEXT_COLOR);
		
		toolSetDescriptionLabel = new JLabel();
		toolSetDescriptionLabel.setFont(FontConstants.ARIAL11);
		toolSetDescriptionLabel.setForeground(OverviewConstants.OVERVIEW_TEXT_COLOR);
		
		toolSetPanel = new HighlightMenuPanel(new MigLayout());
		// The BoxLayout replaces the layout passed to the constructor, so the title and
		// description labels stack top to bottom.
		toolSetPanel.setLayout(new BoxLayout(toolSetPanel, BoxLayout.Y_AXIS));
		toolSetPanel.setBackground(Color.WHITE);
		// These white colors only apply until update sets the colors of the selected tool set.
		toolSetPanel.setForeground(Color.WHITE);
		// The insets are 10 pixels top, 17 left, 5 bottom and 5 right.
		toolSetPanel.setBorder(new EmptyBorder(new Insets(10, 17, 5, 5)));
		toolSetPanel.add(toolSetLabel);
		toolSetPanel.add(toolSetDescriptionLabel);
		
		// The update call below dereferences the selected tool set, so the manager must have one
		// selected when this panel is built.
		add(toolSetPanel, BorderLayout.CENTER);
		
		// Set initial content.
		update(toolSetManager.getSelectedToolSet().getName());
		
		// add Listener
		toolSetManager.addToolSetListener(new ToolSetListener()
		{
			@Override
			public void toolSetChanged(ToolSetChangeEvent e)
			{
				// The name is taken from the event and looked up again in update.
				update(e.getToolSetName());
			}
		});
	}

	
	/* Private methods. Render the content of the this NavigationPanel. */

	/**
	 * Updates the information and graphics of this panel. For this purpose, the specified
	 * ToolSet information is used. Note that this method must be called whenever the
	 * selected toolset changes.
	 * 
	 * @param toolSetName The name of the tool set to be shown.
	 */
	private void update(String toolSetName)
	{
		// getToolSet must return a tool set for every name passed in. Otherwise the next line
		// throws.
		ToolSet toolSet = toolSetManager.getToolSet(toolSetName);
		
		// Update toolbar color.
		toolSetPanel.setForeground(toolSet.getForegroundColor());
		// The tool set colors replace the white set in addToolSetPanel.
		toolSetPanel.setBackground(toolSet.getBackgroundColor());
		
		// Update title.
		toolSetLabel.setText(toolSet.getDisplayName().toUpperCase());
		
		// Update description.
		toolSetDescriptionLabel.setText(StringUtils.getHTML(toolSet.getDescription()));
		
		// Update the colors of the tool set label and description.
		toolSetLabel.setForeground(OverviewConstants.OVERVIEW_TEXT_COLOR);
		// The text colors are reset to the fixed overview color on every update, whatever
		// foreground color the tool set defines.
		toolSetDescriptionLabel.setForeground(OverviewConstants.OVERVIEW_TEXT_COLOR);
	}
	
	
	/* Overridden methods. */
	
	/**
	 * Overrides the default method (JComponent.java) for obtaining the minimum size of a component.
	 * This method returns the minimum width of this component or the minimum width defined by the
	 * MINIMUM_WIDTH field defined by this class, whichever is larger.
	 */
	@Override
	public Dimension getMinimumSize()
	{
		// Get default minimum size.
		Dimension minimumSize = super.getMinimumSize();
		
		// Enforce the minimum width of this NavigationPanel.
		minimumSize.width = Math.max(minimumSize.width, MINIMUM_WIDTH);
		
		// For example, a default minimum width of 250 becomes 320, while 400 stays 400. The height
		// is left unchanged.
		return minimumSize;
	}
}
