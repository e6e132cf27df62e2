/*
 * Holds the hierarchical clustering options and reports them to the tool through simple getters.
 * The options are which dimensions to cluster, the distance measure and the leaf ordering,
 * alongside a Run button and chip and gene transfer panels. The constructor loads the tool's
 * default settings into the controls, then calls update to set the Run button state. Checkbox
 * changes re-evaluate whether Run is enabled and reset the leaf ordering to the default for the
 * new element count; content updates also reset the leaf ordering. The inherited
 * eventFiringEnabled flag suppresses these reactions while settings are being restored.
 */
package client.tool.clustering.hierarchical;

import algo.hc.distance.DistanceMeasure;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.GVButton;
import client.component.GVComboBox;
import client.event.ContentChangeEvent;
import client.event.ContentChangeEventType;
import client.event.SelectionEvent;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.toolbar.ToolBarPanel;
import client.transfer.ChipTransferPanel;
import client.transfer.GenelTransferPanel;
import client.transfer.SignatureTransferPanel;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HierarchicalClusteringToolBar extends MultiProfileToolBar
{
      private static final long serialVersionUID = 1L;

      private static Logger logger = LoggerFactory.getLogger(HierarchicalClusteringToolBar.class);

      // The owning tool, queried for element counts, the default leaf ordering and whether the
      // selection has content.
      private HierarchicalClusteringTool tool;

      protected JButton runButton;
      protected GenelTransferPanel genelTransferPanel;
      protected ChipTransferPanel chipTransferPanel;
      protected SignatureTransferPanel signatureTransferPanel;
      private JCheckBox clusterMeasuresCheckBox, clusterProfileElementsCheckBox;
      private GVComboBox<DistanceMeasure> distanceMeasureComboBox;
      private GVComboBox<LeafOrdering> leafOrderingComboBox;

      public HierarchicalClusteringToolBar(final HierarchicalClusteringTool tool, final Action helpAction, final Genevestigator genevestigator) 
      {
            super(tool, helpAction);
            this.tool = tool;
            
            this.runButton = new GVButton("Run", GVResources.getImageIcon("/client/resource/icon/run.png"));
            // Starts disabled; updateRunButtonEnabled decides its real state once the constructor
            // calls update.
            this.runButton.setEnabled(false);
            this.addLeftWithPanel(this.runButton);
            addLeftStrut(5);
            
            addLeft(profileSelectionPanel);
            addLeftStrut();
            
            // The transfer panels also receive the chip and gene selection events forwarded by the
            // overrides below.
            this.chipTransferPanel = new ChipTransferPanel(genevestigator, tool);
            addRight(chipTransferPanel, 0);
            addRightStrut(5, 1);
            
            this.genelTransferPanel = new GenelTransferPanel(genevestigator, tool, true, false);
            addRight(genelTransferPanel, 2);
            addRightStrut(5, 3);
            
            final ToolBarPanel clusterPanel = new ToolBarPanel();
            addLeft(clusterPanel);
            addLeftStrut();
            
            // Genes maps to clustering measures and starts checked; the Conditions box below maps
            // to profile elements.
            clusterMeasuresCheckBox = new JCheckBox("Genes");
            clusterMeasuresCheckBox.setSelected(true);
            clusterMeasuresCheckBox.addItemListener(new ItemListener()
            {
                  @Override
                  public void itemStateChanged(final ItemEvent e)
                  {
                        // Ignored while restoreSettings writes the controls, so a restore does not
                        // immediately replace the saved leaf ordering with a computed default.
                        if (eventFiringEnabled)
                        {
                              updateRunButtonEnabled();
                              updateLeafOrdering();
                        }
                  }
            });
            clusterPanel.add(clusterMeasuresCheckBox);
            clusterPanel.add(Box.createHorizontalStrut(2));
            
            clusterProfileElementsCheckBox = new JCheckBox("Conditions");
            clusterProfileElementsCheckBox.addItemListener(new ItemListener()
            {
                  @Override
                  public void itemStateChanged(final ItemEvent e)
                  {
                        if (eventFiringEnabled)
                        {
                              updateRunButtonEnabled();
                              updateLeafOrdering();
                        }
                  }
            });
            clusterPanel.add(clusterProfileElementsCheckBox);

            final ToolBarPanel optionPanel = new ToolBarPanel();
            addLeft(optionPanel);
            addLeftStrut();

            // Both combo boxes list every enum constant in declaration order.
            distanceMeasureComboBox = new GVComboBox(new DefaultComboBoxModel(DistanceMeasure.values()));
            optionPanel.add(distanceMeasureComboBox);

            leafOrderingComboBox = new GVComboBox(new DefaultComboBoxModel(LeafOrdering.values()));
            optionPanel.add(leafOrderingComboBox);
            
            // Calls back into the tool while it is still building this toolbar; the default
            // settings overwrite the initial checkbox state set above.
            final ToolSettings settings = tool.getDefaultSettings(tool.getCurrentProfile());
            this.restoreSettings(settings);
            
            update();
      }

      // Lets the tool attach its run handler to the Run button.
      public void addActionListener(final ActionListener listener)
      {
            this.runButton.addActionListener(listener);
      }

	public boolean isClusterMeasuresSelected()
	{
		return this.clusterMeasuresCheckBox.isSelected();
	}

	public boolean isClusterProfileElementsSelected()
	{
		return this.clusterProfileElementsCheckBox.isSelected();
	}

	public DistanceMeasure getDistanceMeasure()
	{
		return (DistanceMeasure) this.distanceMeasureComboBox.getSelectedItem();
	}

	public LeafOrdering getLeafOrdering()
	{
		return (LeafOrdering) this.leafOrderingComboBox.getSelectedItem();
	}

      @Override
      public void chipSelectionChanged(final SelectionEvent<Chip> event)
      {
            super.chipSelectionChanged(event);
            chipTransferPanel.chipSelectionChanged(event);
      }

      @Override
      public void genelSelectionChanged(final SelectionEvent<Genel> event)
      {
            super.genelSelectionChanged(event);
            genelTransferPanel.genelSelectionChanged(event);
      }

      @Override
      public void contentChanged(final ContentChangeEvent e)
      {
            super.contentChanged(e);
            // Only UPDATE events recompute the leaf ordering, which resets any manual choice to
            // the size-based default.
            if (e.getType() == ContentChangeEventType.UPDATE)
            {
            	this.updateLeafOrdering();
            }
      }

      // Refreshes the base toolbar, the Run button and the enabled state of both transfer panels.
      @Override
      public void update()
      {
            super.update();
            updateRunButtonEnabled();
            genelTransferPanel.updateEnabled();
            chipTransferPanel.updateEnabled();
      }

      // Expects HierarchicalClusteringToolSettings; any other ToolSettings subtype fails the cast
      // with a ClassCastException.
      @Override
      protected void restoreSettings(final ToolSettings settings) 
      {
            logger.trace("restoreSettings called");
            final HierarchicalClusteringToolSettings hcSettings = (HierarchicalClusteringToolSettings) settings;
            
            // Turns off the checkbox listeners for the batch, so each setSelected does not
            // recompute the Run state or the leaf ordering mid-restore.
            eventFiringEnabled = false;
            this.clusterMeasuresCheckBox.setSelected(hcSettings.isClusterMeasuresSelected());
            this.clusterProfileElementsCheckBox.setSelected(hcSettings.isClusterProfileElementsSelected());
            this.distanceMeasureComboBox.setSelectedItem(hcSettings.getDistanceMeasure());
            this.leafOrderingComboBox.setSelectedItem(hcSettings.getLeafOrdering());
            eventFiringEnabled = true;
      }

      private void updateRunButtonEnabled()
      {
		// Run needs at least one of Genes or Conditions checked and content for the current
		// selection.
		final boolean enabled = (this.isClusterMeasuresSelected() || this.isClusterProfileElementsSelected()) && this.tool.hasContentForCurrentSelection();
            this.runButton.setEnabled(enabled);
      }

      // Replaces the leaf-ordering choice with the default for the current count, so 1,500
      // elements selects NONE and 800 selects OPTIMAL.
      private void updateLeafOrdering()
      {
      	final int numElements = this.tool.getNumElements(this.isClusterMeasuresSelected(), this.isClusterProfileElementsSelected());
      	final LeafOrdering leafOrdering = tool.getDefaultLeafOrdering(numElements);
      	this.leafOrderingComboBox.setSelectedItem(leafOrdering);
      }
}
