/*
 * Runs hierarchical clustering for the current profile as a tool whose options live in a companion
 * toolbar. The tool creates that toolbar, keeps a reference to it and reads back through it the
 * gene and condition checkboxes, the distance measure and the leaf ordering. Pressing Run calls
 * run(). It estimates memory from the number of elements to cluster and refuses to start if the
 * heap looks too small. It asks for confirmation when leaf ordering is requested on a large
 * selection, and only then hands off to the per-profile implementation. Per-profile usage and
 * runtime keys, default settings and settings snapshots reach the base class through overrides.
 */
package client.tool.clustering.hierarchical;

import algo.hc.distance.DistanceMeasure;

import client.base.Genevestigator;
import client.component.HtmlPanel;
import client.constant.ToolConstants;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.signature.AbstractSignatureDataProvider;
import client.tool.MemoryUtils;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.clustering.base.ClusteringTool;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;

import constant.UsageCounterKeys;
import constant.UsageDataKey;
import constant.UsageMetricsKeys;

import domain.category.Profile;
import domain.category.ProfileElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.StringUtils;

/**
 * The raw casts of getImplementation() in run and getNumElements rely on the rawtypes suppression
 * declared here.
 */
@SuppressWarnings("rawtypes")
@ToolPermission("T_SS_HICL")
public class HierarchicalClusteringTool extends ClusteringTool<HierarchicalClusteringTool, HierarchicalClusteringToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
{
      private static final long serialVersionUID = 1L;

      private static final Logger logger = LoggerFactory.getLogger(HierarchicalClusteringTool.class);

      /**
       * Contains HTML (a line break and a help link), so it is shown through getMessagePanel
       * rather than as plain dialog text.
       */
      private static final String CLUSTERING_ERROR_MESSAGE = 
            "Insufficient heap memory to run the clustering algorithm on the current selection." +
            "<br> You can start a new Genevestigator client with increased memory size following these instructions: " +
            StringUtils.getHyperLink("https://help.example/start/instructions_memory.html", "Increasing memory limit") + ".";

      /**
       * Element count above which leaf ordering defaults to NONE, and above which run asks for
       * confirmation if an ordering is still chosen; exactly 1200 elements still counts as small.
       */
      public static final int LEAF_ORDERING_WARNING_THRESHOLD = 1200;

      /**
       * Also HTML (bold text and line breaks), rendered through getMessagePanel in the
       * confirmation dialog.
       */
      private static final String LEAF_ORDERING_WARNING_MESSAGE = 
            "Running the optimal leaf-ordering algorithm on the current selection may take a long time." +
            " Moreover, doing so may cause the application to run out of memory and be terminated." +
            "It is advisable to <b>save your workspace</b> before starting this operation." +
            "<br><br>Do you want to continue with the current settings?";

      /**
       * Set in createMultiProfileToolBar; every option getter below dereferences it, so calling
       * them before the toolbar exists throws a NullPointerException.
       */
      private HierarchicalClusteringToolBar hierarchicalClusteringToolBar;
      /**
       * Registered as a profile listener of the toolbar in createMultiProfileToolBar, so
       * createViews must have set it first or a null listener is added.
       */
      private HierarchicalClusteringView view;

      public HierarchicalClusteringTool(final Genevestigator genevestigator)
      {
            super(ToolConstants.HIERARCHICAL_CLUSTERING, genevestigator);
      }

      /**
       * Builds one implementation per profile, labelled with the profile caption and tagged with
       * the usage and runtime keys chosen by the two switches below.
       */
      @Override
      protected <Y extends ProfileElement, T, CC extends ChipCount> HierarchicalClusteringToolImplementation<Y, T, CC> createImplementation(final Profile profile, final ToolDataProvider<Y, T, CC> dataProvider, final FloatMatrixProjector<MeasureItem, Y, T> projector, final AbstractSignatureDataProvider<Y, T> signatureDataProvider)
      {
            final String name = profile.getCaption();
            final UsageDataKey usageDataKey = getUsageDataKey(profile);
            final UsageDataKey runtimeDataKey = getRuntimeDataKey(profile);

            return new HierarchicalClusteringToolImplementation<Y, T, CC>(this, name, usageDataKey, runtimeDataKey, dataProvider, projector, signatureDataProvider, genevestigator);
      }

      /**
       * Maps the profile to its usage counter key; ANATOMY_NEOPLASM_CELL_LINE shares the neoplasm
       * key, and any profile not listed yields null.
       */
      @Override
      protected UsageDataKey getUsageDataKey(final Profile profile)
      {
            switch (profile)
            {
                  case SAMPLE:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_SAMPLES;
                  case ANATOMY:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_ANATOMY;
                  case CELL_TYPE:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_CELL_TYPES;
                  case PERTURBATION:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_PERTURBATIONS;
                  case CELL_LINE:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_CELL_LINES;
                  case NEOPLASM:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_NEOPLASMS;
                  case ANATOMY_NEOPLASM_CELL_LINE:
                        return UsageCounterKeys.HIERARCHICALCLUSTERING_NEOPLASMS;
                  default:
                        return null;
            }
      }

      /**
       * Same mapping for runtime metrics; stimulus, mutation and property-node profiles yield
       * null, as do unlisted ones.
       */
      @Override
      protected UsageDataKey getRuntimeDataKey(final Profile profile)
      {
            switch (profile)
            {
                  case SAMPLE:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_SAMPLES;
                  case ANATOMY:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_ANATOMY;
                  case CELL_TYPE:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_CELL_TYPES;
                  case PERTURBATION:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_PERTURBATIONS;
                  case CELL_LINE:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_CELL_LINES;
                  case NEOPLASM:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_NEOPLASMS;
                  case ANATOMY_NEOPLASM_CELL_LINE:
                        return UsageMetricsKeys.RUNTIME_HIERARCHICALCLUSTERING_NEOPLASMS;
                  case STIMULUS:
                  case MUTATION:
                  case PROPERTY_NODE:
                        return null;
                  default:
                        return null;
            }
      }

      @Override
      protected void createViews(final List<View<? extends Tool>> views)
      {
            view = new HierarchicalClusteringView(this);
            views.add(view);
      }

      /**
       * Wires the toolbar: the view and this tool listen for profile changes, the Run button's
       * action calls run(), and this tool also receives search events.
       */
      @Override
      protected MultiProfileToolBar createMultiProfileToolBar()
      {
            final HierarchicalClusteringToolBar toolBar = new HierarchicalClusteringToolBar(this, getHelpAction(), genevestigator);
            // Stored before any listener is added, so the option getters work as soon as the
            // toolbar exists.
            this.hierarchicalClusteringToolBar = toolBar;
            toolBar.addProfileListener(view);
            toolBar.addProfileListener(this);
            toolBar.addActionListener(new ActionListener()
            {
                  @Override public void actionPerformed(final ActionEvent e)
                  {
                        run();
                  }
            });
            toolBar.addSearchListener(this);
            return toolBar;
      }

      public boolean isClusterMeasuresSelected()
      {
            return this.hierarchicalClusteringToolBar.isClusterMeasuresSelected();
      }

      public boolean isClusterProfileElementsSelected()
      {
            return this.hierarchicalClusteringToolBar.isClusterProfileElementsSelected();
      }

      public DistanceMeasure getDistanceMeasure()
      {
            return this.hierarchicalClusteringToolBar.getDistanceMeasure();
      }

      public LeafOrdering getLeafOrdering()
      {
            return this.hierarchicalClusteringToolBar.getLeafOrdering();
      }

      @Override
      public void run ()
      {
            // Requests a collection first so that the free-memory reading is not inflated by
            // garbage; System.gc is only a hint, so the reading may still be lower than what could
            // be reclaimed.
            System.gc();
            final long freeMemory = MemoryUtils.getAvailableFreeMemory();

            // Validate that there is enough memory for clusterization. If not, show error message.
            final int numElements = getNumElements(isClusterMeasuresSelected(), isClusterProfileElementsSelected());
            // Estimates memory as two units per cell of an n by n matrix, e.g. 2,000,000 for 1,000
            // elements; the 2L forces long arithmetic, since for 40,000 elements the result
            // 3,200,000,000 would overflow int.
            final long requiredMemory = 2L * numElements * numElements;
            final float safetyFactor = .8f;

            // Proceeds only if the estimate fits in 80 percent of free memory, so 2,000,000 needs
            // more than 2,500,000 free; otherwise the error dialog is shown and nothing is
            // clustered.
            if (requiredMemory > safetyFactor * freeMemory)
            {
                  JOptionPane.showMessageDialog(
                              genevestigator.getMainPanel(),
                              getMessagePanel(CLUSTERING_ERROR_MESSAGE),
                              "Java heap size error",
                              JOptionPane.ERROR_MESSAGE
                  );
                  return;
            }

            // Asks only when an ordering other than NONE is chosen and the count exceeds the
            // threshold; answering No or closing the dialog cancels the run.
            if (getLeafOrdering() != LeafOrdering.NONE && numElements > LEAF_ORDERING_WARNING_THRESHOLD)
            {
                  final int option = JOptionPane.showConfirmDialog(
                              genevestigator.getMainPanel(),
                              getMessagePanel(LEAF_ORDERING_WARNING_MESSAGE),
                              "Java heap size warning",
                              JOptionPane.YES_NO_OPTION,
                              JOptionPane.WARNING_MESSAGE
                  );

                  if (option != JOptionPane.YES_OPTION)
                  {
                        return;
                  }
            }

            ((HierarchicalClusteringToolImplementation) this.getImplementation()).run();
      }

      /**
       * Defaults are genes on, conditions off, Euclidean distance, and a leaf ordering picked from
       * the measure count alone, because only measures are clustered by default.
       */
      @Override
      protected ToolSettings getDefaultSettings(final Profile profile)
      {
            final boolean clusterMeasures = true;
            final boolean clusterProfileElements = false;
            final LeafOrdering leafOrdering = getDefaultLeafOrdering(getNumElements(clusterMeasures, clusterProfileElements));

            return new HierarchicalClusteringToolSettings(
                        clusterMeasures, clusterProfileElements,
                        DistanceMeasure.EUCLIDEAN, leafOrdering);
      }

      /**
       * 1200 elements or fewer give OPTIMAL, 1201 or more give NONE; the toolbar also calls this
       * whenever the checkboxes or content change.
       */
      public LeafOrdering getDefaultLeafOrdering(final int numElements)
      {
            return numElements > LEAF_ORDERING_WARNING_THRESHOLD ? LeafOrdering.NONE : LeafOrdering.OPTIMAL;
      }

      /**
       * Snapshots the toolbar's current choices so the base class can later hand them back to
       * restoreSettings.
       */
      @Override
      protected ToolSettings saveSettings()
      {
            final boolean clusterMeasuresSelected = isClusterMeasuresSelected();
            final boolean clusterProfileElementsSelected = isClusterProfileElementsSelected();
            final DistanceMeasure distanceMeasure = getDistanceMeasure();
            final LeafOrdering leafOrdering = getLeafOrdering();

            return new HierarchicalClusteringToolSettings(
                        clusterMeasuresSelected, clusterProfileElementsSelected,
                        distanceMeasure, leafOrdering);
      }

      @Override
      protected void restoreSettings(final ToolSettings settings)
      {
            this.hierarchicalClusteringToolBar.restoreSettings(settings);
      }

      /**
       * Returns the larger count among the enabled dimensions and treats a null list as empty.
       * With 300 selected measures and 1,500 profile elements, measures alone give 300, both give
       * 1,500 and neither gives 0.
       */
      public int getNumElements(final boolean clusterMeasures, final boolean clusterProfileElements)
      {
            final List<MeasureItem> selectedMeasureItems = getSelectedMeasureItems();
            final List<? extends ProfileElement> profileElements = ((HierarchicalClusteringToolImplementation) getImplementation()).getProfileElements();
            final int numMeasures = selectedMeasureItems != null ? selectedMeasureItems.size() : 0;
            final int numProfileElements = profileElements != null ? profileElements.size() : 0;

            int numElements = 0;
            numElements = clusterMeasures ? Math.max(numElements, numMeasures) : numElements;
            numElements = clusterProfileElements ? Math.max(numElements, numProfileElements) : numElements;
            return numElements;
      }

      /**
       * Wraps the HTML text to a fixed width of 320 inside an HtmlPanel, so long dialog messages
       * break into lines instead of widening the dialog.
       */
      private static HtmlPanel getMessagePanel(final String message)
      {
            final HtmlPanel htmlPanel = new HtmlPanel();
            htmlPanel.setText(StringUtils.getFixedWidthLineWrappingHTML(message, 320));
            return htmlPanel;
      }
}
