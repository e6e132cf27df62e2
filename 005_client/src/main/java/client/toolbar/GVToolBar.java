/*
 * Lays out a tool's toolbar as a left panel, an expand/collapse button and a right panel in one
 * GridBag row. Both side panels stack their children horizontally, and subclasses fill them
 * through the addLeft and addRight helpers. The right side starts with a category search panel
 * followed by optional tutorial and help buttons. Resize events on the left panel and its
 * ancestors decide whether the expand/collapse button shows, and toggling it hides the right panel
 * so the left one can use the whole width. As the tool's content listener, it resets or
 * re-highlights the search on each content change.
 */
package client.toolbar;

import client.base.GVResources;
import client.component.ExpandCollapseButton;
import client.component.search.CategorySearchPanel;
import client.component.search.SearchListener;
import client.event.ChipSelectionListener;
import client.event.ContentChangeEvent;
import client.event.ContentChangeEventType;
import client.event.ContentListener;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;
import client.tool.Tool;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class GVToolBar extends JPanel implements ChipSelectionListener, GenelSelectionListener, ContentListener {
    private static final long serialVersionUID = 1L;
    
    /**
     * Small and large gap widths; the no-argument strut helpers use the larger one, 10 pixels.
     */
    public static final int DEFAULT_STRUT_WIDTH_1 = 5;
    public static final int DEFAULT_STRUT_WIDTH_2 = 10;
    
    private JPanel leftPanel;
    private JPanel rightPanel;
    private ExpandCollapseButton expandCollapseButton;
    private GridBagLayout gridBagLayout = new GridBagLayout();
    
    private final CategorySearchPanel categorySearchPanel;
    /**
     * Set by contentChanged just before update runs and cleared by update. As a result, only the
     * update triggered by a RESET event resets the search, and any later direct call highlights
     * instead.
     */
    private boolean wasContentReset;
    
    public GVToolBar(Tool tool, Action helpAction) {
        setLayout(gridBagLayout);
        
        leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
        GridBagConstraints gbcLeftPanel = new GridBagConstraints();
        // Weight 1 gives all spare row width to the left cell while collapsed, which pushes the
        // right panel to the east edge. The expand toggle moves this weight to the button.
        gbcLeftPanel.weightx = 1;
        gbcLeftPanel.fill = GridBagConstraints.NONE;
        gbcLeftPanel.gridx = 0;
        gbcLeftPanel.gridy = 0;
        gbcLeftPanel.anchor = GridBagConstraints.WEST;
        super.add(leftPanel, gbcLeftPanel);
        // A resize of the left panel or of any ancestor can change how much of it is visible, so
        // both listeners recheck whether the button must show.
        leftPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                displayExpandCollapseButton();
            }
        });
        leftPanel.addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
            @Override
            public void ancestorResized(HierarchyEvent e) {
                displayExpandCollapseButton();
            }
        });
        
        expandCollapseButton = new ExpandCollapseButton(false, "show less options", "show more options");
        expandCollapseButton.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, UIManager.getColor("nimbusBorder")));
        expandCollapseButton.setBorderPainted(true);
        expandCollapseButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // In the expanded state the right panel is hidden and the button, not the left
                // panel, takes the spare width. Collapsing restores the original weights.
                boolean leftPanelExpanded = e.getStateChange() == ItemEvent.SELECTED;
                
                rightPanel.setVisible(!leftPanelExpanded);
                
                GridBagConstraints gbcLeftPanel = gridBagLayout.getConstraints(leftPanel);
                gbcLeftPanel.weightx = leftPanelExpanded ? 0 : 1;
                // GridBagLayout.getConstraints returns a copy, so the changed weight only takes
                // effect once written back with setConstraints.
                gridBagLayout.setConstraints(leftPanel, gbcLeftPanel);
                
                GridBagConstraints gbcExpandCollapseButton = gridBagLayout.getConstraints(expandCollapseButton);
                gbcExpandCollapseButton.weightx = leftPanelExpanded ? 1 : 0;
                gridBagLayout.setConstraints(expandCollapseButton, gbcExpandCollapseButton);
                
                displayExpandCollapseButton();
            }
        });
        GridBagConstraints gbcExpandCollapseButton = new GridBagConstraints();
        gbcExpandCollapseButton.weightx = 0;
        gbcExpandCollapseButton.fill = GridBagConstraints.NONE;
        gbcExpandCollapseButton.gridx = 1;
        gbcExpandCollapseButton.gridy = 0;
        gbcExpandCollapseButton.anchor = GridBagConstraints.WEST;
        gbcExpandCollapseButton.insets = new Insets(0, 5, 0, 5);
        super.add(expandCollapseButton, gbcExpandCollapseButton);
        
        rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
        GridBagConstraints gbcRightPanel = new GridBagConstraints();
        gbcRightPanel.weightx = 0;
        gbcRightPanel.fill = GridBagConstraints.NONE;
        gbcRightPanel.gridx = 2;
        gbcRightPanel.gridy = 0;
        gbcRightPanel.anchor = GridBagConstraints.EAST;
        super.add(rightPanel, gbcRightPanel);
        
        categorySearchPanel = new CategorySearchPanel(true);
        rightPanel.add(categorySearchPanel);
        
        // Appended after the search panel; subclasses that insert at index 0 therefore place their
        // controls in front of both.
        addRightStrut(DEFAULT_STRUT_WIDTH_1);
        
        if (tool.getTutorialVideoPath() != null) {
            JButton tutorialVideoButton = new JButton(tool.getTutorialVideoAction());
            tutorialVideoButton.setIcon(GVResources.getImageIcon("/client/resource/icon/show_tutorial_video.png"));
            rightPanel.add(wrapInPanel(tutorialVideoButton));
        }
        
        if (helpAction != null) {
            JButton helpButton = new JButton(helpAction);
            rightPanel.add(wrapInPanel(helpButton));
        }
        
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("nimbusBorder")));
        setMinimumSize(new Dimension(150, 0));
        
        // Registers for content changes so that contentChanged drives update, and with it every
        // subclass override of update.
        tool.addContentListener(this);
    }
    
    // The button is shown while the left panel is expanded or when it does not fit into its visible area
    private void displayExpandCollapseButton() {
        // A hidden right panel means the expanded state, where the button must stay visible so the
        // user can collapse again.
        if (!rightPanel.isVisible()) {
            expandCollapseButton.setVisible(true);
        } else {
            // Example: a preferred width of 400 with only 320 pixels visible means the left
            // controls are clipped, so the button appears. At 400 or more visible pixels it is
            // hidden.
            int preferredWidth = leftPanel.getPreferredSize().width;
            int visibleWidth = leftPanel.getVisibleRect().width;
            
            expandCollapseButton.setVisible(preferredWidth > visibleWidth);
        }
    }
    
    @Override
    public void chipSelectionChanged(SelectionEvent<Chip> event) {
    }

    @Override
    public void genelSelectionChanged(SelectionEvent<Genel> event) {
    }
    
    @Override
    public void contentChanged(ContentChangeEvent event) {
        // The flag must be set before update, because subclass overrides call super.update, which
        // reads and clears it.
        wasContentReset = event.getType() == ContentChangeEventType.RESET;
        update();
    }
    
    public final void addSearchListener(SearchListener listener) {
    	categorySearchPanel.addSearchListener(listener);
    }
    
    /**
     * Subclasses override this to refresh their own controls and call super.update first. A RESET
     * clears the search panel; any other change reapplies its highlighting.
     */
    public void update() {
        if (wasContentReset) {
        	categorySearchPanel.reset();
        } else {
        	categorySearchPanel.highlight();
        }
        wasContentReset = false;
    }
    
    public final void search() {
    	if (categorySearchPanel.isVisible()) {
        	categorySearchPanel.search();
        }
    }
    
    /**
     * Alignment 0.5 centers the component vertically in the horizontal BoxLayout row. The index
     * overloads insert at that position, so later inserts at 0 appear further left.
     */
    public Component addLeft(JComponent component) {
        component.setAlignmentY(0.5f);
        return leftPanel.add(component);
    }
    
    public Component addLeft(JComponent component, int index) {
        component.setAlignmentY(0.5f);
        return leftPanel.add(component, index);
    }
    
    /**
     * The component is centered and then wrapped in a ToolBarPanel that is also centered, so the
     * wrapper, not the component, becomes the left panel's child.
     */
    public Component addLeftWithPanel(JComponent component) {
        component.setAlignmentY(0.5f);
        return leftPanel.add(wrapInPanel(component));
    }
    
    public Component addLeftWithPanel(JComponent component, int index) {
        component.setAlignmentY(0.5f);
        return leftPanel.add(wrapInPanel(component), index);
    }
    
    public Component addLeftStrut(int width) {
        return leftPanel.add(Box.createHorizontalStrut(width));
    }
    
    public Component addLeftStrut() {
    	return addLeftStrut(DEFAULT_STRUT_WIDTH_2);
    }
    
    /**
     * Index -1 appends at the end, the same as Container.add without an index.
     */
    public Component addRight(JComponent component) {
        component.setAlignmentY(0.5f);
        return rightPanel.add(component, -1);
    }
    
    public Component addRight(JComponent component, int index) {
        component.setAlignmentY(0.5f);
        return rightPanel.add(component, index);
    }
    
    public Component addRightWithPanel(JComponent component) {
        component.setAlignmentY(0.5f);
        return rightPanel.add(wrapInPanel(component), -1);
    }
    
    public Component addRightWithPanel(JComponent component, int index) {
        component.setAlignmentY(0.5f);
        return rightPanel.add(wrapInPanel(component), index);
    }
    
    public Component addRightStrut(int width) {
        return rightPanel.add(Box.createHorizontalStrut(width), -1);
    }
    
    public Component addRightStrut(int width, int index) {
        return rightPanel.add(Box.createHorizontalStrut(width), index);
    }
    
    public Component addRightStrut() {
    	return addRightStrut(DEFAULT_STRUT_WIDTH_2);
    }
    
    /**
     * The wrapper has no border, since the no-argument ToolBarPanel constructor passes null.
     */
    private ToolBarPanel wrapInPanel(Component component) {
        ToolBarPanel panel = new ToolBarPanel();
        panel.setAlignmentY(0.5f);
        panel.add(component);
        return panel;
    }
    
}
