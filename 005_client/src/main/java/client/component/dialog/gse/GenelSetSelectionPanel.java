/*
 * Provides a dialog panel where the user picks an organism and a genel type, browses a tree of
 * gene sets for that pair, marks sets and sees how many genels they cover. Changing the organism
 * refreshes the default name, rebuilds the genel type combo and reloads the tree; changing the
 * genel type reloads the tree alone. Collections load in a background worker, and a result is
 * dropped if the organism or genel type changed while it ran. Each change to the marked sets
 * schedules a count whose result updates the counter, the red validation message and the validity
 * flag, then notifies the registered change listeners.
 */
package client.component.dialog.gse;

import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.dialog.GenelTypePanel;
import client.component.dialog.OrganismPanel;
import client.component.dialog.SelectionNamePanel;
import client.component.dialog.particularcondition.NodeSelectionTreeController;
import client.component.nodeselection.DefaultNodeSelection;
import client.component.search.CategorySearchPanel;
import client.component.search.SearchManager;
import client.dsl.DataService;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.SelectionUtils;
import client.tool.gse.GenelSetCollectionUtils;
import client.util.LimitUtils;
import client.worker.PostProcessor;
import client.worker.WorkerQueue;

import domain.category.comparator.GenelTypeComparator;
import domain.category.comparator.OrganismComparator;
import domain.category.tree.TreeView;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import util.MapUtils;
import util.StringUtils;
import util.lang.Pair;

public class GenelSetSelectionPanel extends JPanel {

  private static final String COUNTER_TEXT = "Gene sets selected:";

  private static final String SELECTION_TEXT = "Name of collection:";

  private static final String NO_CONTENT_TEXT = "No gene sets available for selected criterias";

  private static final int LABEL_COLUMN_WIDTH = 80;

  private static final int COLLAPSED_TREE_DEPTH = 1;

  private Genevestigator genevestigator;

  private OrganismPanel organismPanel;

  private GenelTypePanel genelTypePanel;

  private CategorySearchPanel categorySearchPanel;

  private NodeSelectionTreeController<GenelSetNode, GenelSetTO> treeController;

  private GenelSetNodeFormatter genelSetNodeFormatter;

  private SelectionNamePanel selectionNamePanel;

  private JLabel validationMessageLabel;

  private List<ChangeListener> listeners;

  /**
   * When true, the user's active genel selections add organisms and genel types to the combos and
   * appear as extra gene sets in the tree.
   */
  private boolean includeGeneSelections;

  /**
   * Decides whether the maximum is checked against the counted genels alone or added to the
   * current selection's genels; it also shapes the validation message and stays false until
   * setNewSelection is called.
   */
  private boolean newSelection;

  /**
   * Integer.MAX_VALUE means no limit; any smaller value turns on the node filter the next time the
   * tree is loaded.
   */
  private int maxGenels = Integer.MAX_VALUE;

  /**
   * Written only when a count result is processed, so it stays false until the first count
   * finishes.
   */
  private boolean areGenelLimitsSatified;

  /**
   * Built once in the constructor as the union of collection genel types and, optionally,
   * selection genel types; both combos are derived from it.
   */
  private Map<Organism, Set<GenelType>> genelTypesByOrganism;

  /**
   * Count workers go through this queue, while collection loading workers are started directly
   * with execute.
   */
  private WorkerQueue<NumberOfGenelsWorker> workerQueue;

  public GenelSetSelectionPanel(Genevestigator genevestigator, boolean includeGeneSelections, Organism organism,
      GenelType genelType) {

    this.genevestigator = genevestigator;

    this.includeGeneSelections = includeGeneSelections;

    this.workerQueue = new WorkerQueue<NumberOfGenelsWorker>();

    DataService dataService = genevestigator.getDataService();

    // Used for combo boxes

    Map<Organism, List<GenelType>> genelSetgenelTypesByOrganism = dataService.getGenelSetCollectionGenelTypesByOrganism();
    // Stays empty when selections are excluded, so the merge then contributes only the gene set
    // collection types.
    Map<Organism, Set<GenelType>> geneSelectionsGenelTypeByOrganism = Collections.emptyMap();
    if (includeGeneSelections) {
      List<Selection<Genel>> genelSelections = genevestigator.getGenelSelectionManager().getSelections();
      List<GenelSelection> activeGenelSelections = SelectionUtils.getActiveGenelSelections(genelSelections);
      geneSelectionsGenelTypeByOrganism = SelectionUtils.getGenelTypesByOrganism(activeGenelSelections);
    }

    genelTypesByOrganism = mergeGenelTypesByOrganism(genelSetgenelTypesByOrganism, geneSelectionsGenelTypeByOrganism);

    List<Organism> orderedOrganisms = dataService.getOrganisms();
    // Only organisms with at least one genel type are offered, sorted in the data service's
    // organism order.
    List<Organism> organisms = getOrganisms(genelTypesByOrganism);
    organisms.sort(new OrganismComparator(orderedOrganisms));

    // Organism Combo
    organismPanel = new OrganismPanel(organisms, LABEL_COLUMN_WIDTH);
    // Without a requested organism, the first organism in data service order is preselected.
    organismPanel.setSelected(organism != null ? organism : orderedOrganisms.get(0));

    List<GenelType> genelTypes = getSelectableGenelTypes(organismPanel.getSelected());

    // Genel type combo
    genelTypePanel = new GenelTypePanel(genelTypes, LABEL_COLUMN_WIDTH, "");
    // An organism with no selectable types yields an empty combo, and then nothing is preselected.
    if (genelTypes.size() > 0) {
      genelTypePanel.setSelected(genelType != null ? genelType : genelTypes.get(0));
    }

    categorySearchPanel = new CategorySearchPanel(true);
    categorySearchPanel.setColumns(20);

    genelSetNodeFormatter = new GenelSetNodeFormatter(genevestigator.getDataService());

    treeController = new NodeSelectionTreeController<GenelSetNode, GenelSetTO>(new DefaultNodeSelection(),
        genelSetNodeFormatter, COLLAPSED_TREE_DEPTH);

    treeController.setRootVisible(false);
    treeController.setLargeModel(true);
    treeController.setNoContentText(NO_CONTENT_TEXT);

    JScrollPane treeScrollPane = new JScrollPane(treeController);

    // The same two action instances drive both the popup menu entries and the buttons below the
    // tree, so label and behaviour stay identical.
    AddToSelectionAction<GenelSetNode, GenelSetTO> addToSelectionAction = new AddToSelectionAction<GenelSetNode, GenelSetTO>(
        treeController);
    RemoveFromSelectionAction<GenelSetNode, GenelSetTO> removeFromSelectionAction = new RemoveFromSelectionAction<GenelSetNode, GenelSetTO>(
        treeController);

    JPopupMenu popupMenu = new JPopupMenu();
    popupMenu.add(new JMenuItem(addToSelectionAction));
    popupMenu.add(new JMenuItem(removeFromSelectionAction));
    treeController.getTree().setComponentPopupMenu(popupMenu);

    JButton addToSelectionButton = new JButton(addToSelectionAction);
    JButton removeFromSelectionButton = new JButton(removeFromSelectionAction);

    selectionNamePanel = new SelectionNamePanel();
    selectionNamePanel.setCounterDescriptionLabel(COUNTER_TEXT);
    selectionNamePanel.setSelectionLabel(SELECTION_TEXT);

    validationMessageLabel = new JLabel();
    validationMessageLabel.setForeground(Color.RED);

    // Layout
    setLayout(new MigLayout("fill, wrap 1", "[l, grow]", "[t]"));
    add(organismPanel, "growx");
    add(genelTypePanel, "growx");
    add(categorySearchPanel, "growx");
    add(treeController.getHeaderComponent());
    add(treeScrollPane, "push, grow, height 360");
    add(addToSelectionButton, "split 2");
    add(removeFromSelectionButton, "");
    add(selectionNamePanel);
    add(validationMessageLabel);

    // Listeners
    listeners = new ArrayList<ChangeListener>();

    // The order matters: the genel type combo is rebuilt before the reload, so updateGeneSets
    // reads a type that belongs to the new organism.
    organismPanel.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        updateDefaultSelectionName();

        updateGenelTypes();

        updateGeneSets();
      }
    });

    genelTypePanel.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        updateGeneSets();
      }
    });

    // Text typed into the search panel reaches the tree through this SearchManager.
    SearchManager searchManager = new SearchManager();
    categorySearchPanel.addSearchListener(searchManager);
    searchManager.add(treeController);

    // Every change to the marked sets triggers a fresh genel count.
    treeController.addNodeSelectionChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        updateCounts();
      }
    });

    // The tree and the count arrive asynchronously, so hasValidSelection reports false until both
    // have completed.
    updateDefaultSelectionName();
    updateGeneSets();
  }

  /**
   * Returns the selected organism for which gene set collections are retrieved.
   * 
   * @return The selected organism for which gene set collections are retrieved.
   */
  public Organism getSelectedOrganism() {
    return organismPanel.getSelected();
  }

  public void setSelectedOrganism(Organism organism) {
    organismPanel.setSelected(organism);
  }

  public void setSelectableOrganism(boolean isSelectable) {
    organismPanel.setEnabled(isSelectable);
  }

  /**
   * Returns the selected gene type for which gene set collections are retrieved.
   * 
   * @return The selected gene type for which gene set collections are retrieved.
   */
  public GenelType getSelectedGenelType() {
    return genelTypePanel.getSelected();
  }

  public void setSelectedGenelType(GenelType genelType) {
    genelTypePanel.setSelected(genelType);
  }

  public List<GenelSetTO> getSelectedGenelSets() {
    return treeController.getSelectedItems();
  }

  public void setSelectedGeneSets(List<GenelSetTO> geneSets) {
    treeController.setActiveState(new HashSet<GenelSetTO>(geneSets), ActiveState.SELECTED);
  }

  public String getSelectionName() {
    return selectionNamePanel.getSelectionName();
  }

  /**
   * A null or empty name clears the dirty flag so that the generated default name is restored.
   */
  public void setSelectionName(String selectionName) {
    if (selectionName == null || selectionName.isEmpty()) {
      selectionNamePanel.setDirty(false);
      updateDefaultSelectionName();
    }
    else {
      this.selectionNamePanel.setSelectionName(selectionName);
    }
  }

  /**
   * Editing an existing selection locks the organism, genel type and name fields; only a new
   * selection may change them.
   */
  public void setNewSelection(boolean newSelection) {
    this.newSelection = newSelection;

    organismPanel.setEnabled(newSelection);
    genelTypePanel.setEnabled(newSelection);
    selectionNamePanel.setEnabled(newSelection);
  }

  /**
   * Set an upper limit for the number of genes in a gene set selection.
   * 
   * @param maxGenels The maximum number of genels.
   */
  public void setMaxGenels(int maxGenels) {
    // Only affects the next tree load and the next count; the tree on screen is neither refiltered
    // nor recounted.
    this.maxGenels = maxGenels;
  }

  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listeners.remove(listener);
  }

  /**
   * True only when a name is present and the last completed count met both the minimum of one
   * genel and the maximum.
   */
  public boolean hasValidSelection() {
    return selectionNamePanel.getSelectionName() != null && areGenelLimitsSatified;
  }

  /**
   * Organisms whose genel type set is empty are left out.
   */
  private List<Organism> getOrganisms(Map<Organism, Set<GenelType>> genelTypesByOrganism) {
    List<Organism> organisms = new ArrayList<Organism>();
    for (Organism organism : genelTypesByOrganism.keySet()) {
      Set<GenelType> genelTypes = genelTypesByOrganism.get(organism);
      if (!genelTypes.isEmpty()) {
        organisms.add(organism);
      }
    }
    return organisms;
  }

  /**
   * Rebuilds the type combo for the current organism and selects the first type in
   * GenelTypeComparator order, so the previous type choice is discarded.
   */
  private void updateGenelTypes() {
    Organism organism = organismPanel.getSelected();
    List<GenelType> genelTypes = getSelectableGenelTypes(organism);

    // Update the Genel type combo
    genelTypePanel.updateModel(genelTypes);
    genelTypePanel.setSelected(genelTypes.get(0));
  }

  /**
   * Captures the organism and genel type at call time, and turns tooltips off until the loading
   * result has been handled.
   */
  private void updateGeneSets() {

    final Organism organism = organismPanel.getSelected();
    final GenelType genelType = genelTypePanel.getSelected();

    PostProcessor<List<GenelSetCollectionTO>> postProcessor = new PostProcessor<List<GenelSetCollectionTO>>() {

      @Override
      public void run(List<GenelSetCollectionTO> collections) {

        // Drops results that no longer match the combos. For example, switching from organism A to
        // B before A's load returns leaves A's result unused, so it cannot overwrite B's tree.
        // Tooltips are turned back on in either case.
        if (Objects.equals(organism, organismPanel.getSelected())
            && Objects.equals(genelType, genelTypePanel.getSelected())) {
          processGeneSetCollectionLoadingResult(collections, organism, genelType);
        }

        ToolTipManager.sharedInstance().setEnabled(true);

      }
    };

    ToolTipManager.sharedInstance().setEnabled(false);
    GeneSetCollectionLoadingWorker worker = new GeneSetCollectionLoadingWorker(genevestigator, postProcessor, organism,
        genelType);
    worker.execute();

  }

  /**
   * Joins the loaded collections with gene sets built from the active selections that match this
   * organism and genel type; the factory returns the root nodes and the gene sets that belong to
   * each node.
   */
  private void processGeneSetCollectionLoadingResult(List<GenelSetCollectionTO> collections, Organism organism,
      GenelType genelType) {
    List<GenelSetTO> genelSelectionGenelSets = Collections.emptyList();
    if (includeGeneSelections) {
      List<Selection<Genel>> selections = genevestigator.getGenelSelectionManager().getSelections();
      List<GenelSelection> genelSelections = SelectionUtils.getActiveGenelSelections(selections);
      List<GenelSelection> selectionsForOrganismAndGenelType = SelectionUtils
          .getGenelSelectionsForOrganismAndGenelType(organism, genelType, genelSelections);
      genelSelectionGenelSets = GenelSetCollectionUtils.createGenelSets(selectionsForOrganismAndGenelType);
    }

    Pair<List<GenelSetNode>, Map<GenelSetNode, Set<GenelSetTO>>> pair = GenelSetNodeTreeFactory.create(collections,
        genelSelectionGenelSets);
    List<GenelSetNode> rootNodes = pair.getFirst();
    Map<GenelSetNode, Set<GenelSetTO>> geneSetsByNamedSet = pair.getSecond();

    // For example, setMaxGenels(500) installs GenelSetMaxGenelsFilter(500) and tells the formatter
    // the view is filtered, while the default keeps every node.
    boolean isFiltered = maxGenels < Integer.MAX_VALUE;
    Predicate<GenelSetNode> filter = isFiltered ? new GenelSetMaxGenelsFilter(maxGenels) : g -> true;
    genelSetNodeFormatter.setFiltered(isFiltered);

    TreeView<GenelSetNode> treeView = new TreeView<>(GenelSetNode.class, filter, rootNodes);
    treeView.sort(new GenelSetNodeComparator());
    // After the model is replaced, the tree is collapsed and then its lowest level expanded, and a
    // recount follows because the marked sets may have changed.
    treeController.updateModel(treeView.getRoot(), geneSetsByNamedSet);
    treeController.collapseAll();
    treeController.expandLowestLevel();
    updateCounts();
  }

  private void updateCounts() {
    Organism organism = organismPanel.getSelected();
    GenelType genelType = genelTypePanel.getSelected();
    // The list is captured here, so the result is displayed together with the very sets that were
    // counted.
    final List<GenelSetTO> genelSets = getSelectedGenelSets();

    PostProcessor<Integer> postProcessor = new PostProcessor<Integer>() {

      @Override
      public void run(Integer numberOfGenels) {
        processNumberOfGenelsResult(numberOfGenels, genelSets);
      }
    };

    NumberOfGenelsWorker worker = new NumberOfGenelsWorker(genevestigator, postProcessor, organism, genelType,
        genelSets);
    workerQueue.schedule(worker);
  }

  /**
   * Builds the counter from the set count in bold, with the genel count added only when it is
   * positive. For example, 3 sets covering 120 genels give "<b>3</b>&nbsp;&nbsp;(120 Genes)".
   */
  protected void processNumberOfGenelsResult(Integer numberOfGenels, List<GenelSetTO> genelSets) {
    String counterText = "<b>" + genelSets.size() + "</b>";
    if (numberOfGenels > 0) {
      counterText += "&nbsp;&nbsp;(" + numberOfGenels + " Genes)";
    }
    selectionNamePanel.setCounterLabel(StringUtils.getHTML(counterText));

    boolean hasMinRequiredGenels = numberOfGenels >= 1;
    boolean isMaxGenelLimitSatisfied = isMaxGenelLimitSatisfied(numberOfGenels);
    validationMessageLabel.setText(LimitUtils.getValidationMessage(hasMinRequiredGenels, 1, isMaxGenelLimitSatisfied,
        maxGenels, newSelection));

    // The flag is stored before the listeners are notified, so a listener calling
    // hasValidSelection already sees the new state.
    areGenelLimitsSatified = hasMinRequiredGenels && isMaxGenelLimitSatisfied;

    fireChanged();

  }

  /**
   * For a new selection the count alone is compared with the maximum. Otherwise the genels already
   * in the current selection are added: 80 existing plus 30 counted against a maximum of 100 gives
   * 110, which fails.
   */
  private boolean isMaxGenelLimitSatisfied(int numGenels) {
    boolean isLimitSatisfied = false;
    if (newSelection) {
      isLimitSatisfied = numGenels <= maxGenels;
    }
    else {
      GenelSelection genelSelection = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
      List<Genel> current = genelSelection.getGenels();
      isLimitSatisfied = current.size() + numGenels <= maxGenels;
    }
    return isLimitSatisfied;
  }

  /**
   * Replaces the name only while the user has not edited it, and leaves it marked as not dirty so
   * later organism changes still replace it.
   */
  private void updateDefaultSelectionName() {
    if (!selectionNamePanel.isDirty()) {
      String selectionName = SelectionNameGenerator
          .peek(new GenelSetCollectionNamingRule(organismPanel.getSelected()));
      selectionNamePanel.setSelectionName(selectionName);
      selectionNamePanel.setDirty(false);
    }
  }

  private void fireChanged() {
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener listener : listeners) {
      listener.stateChanged(e);
    }
  }

  /**
   * Only show those genel types present or which gene type collections users could create.
   */
  private List<GenelType> getSelectableGenelTypes(Organism organism) {
    // Returns a sorted copy, which is empty when the organism is not in the map, so the shared
    // map's sets are never reordered or changed.
    List<GenelType> genelTypes = new ArrayList<GenelType>();
    if (genelTypesByOrganism.containsKey(organism)) {
      genelTypes.addAll(genelTypesByOrganism.get(organism));
    }
    genelTypes.sort(new GenelTypeComparator());
    return genelTypes;
  }

  /**
   * Each collection type list is turned into a set, so duplicates collapse; both maps are fed into
   * one map through MapUtils.addMapOfSetValues, collection types first.
   */
  private Map<Organism, Set<GenelType>> mergeGenelTypesByOrganism(
      Map<Organism, List<GenelType>> genelTypeListByOrganism, Map<Organism, Set<GenelType>> genelTypeSetByOrganism) {
    Map<Organism, Set<GenelType>> mergedMultiMap = new HashMap<Organism, Set<GenelType>>();
    for (Organism organism : genelTypeListByOrganism.keySet()) {
      MapUtils.addMapOfSetValues(mergedMultiMap, organism, new HashSet<GenelType>(genelTypeListByOrganism.get(organism)));
    }
    for (Organism organism : genelTypeSetByOrganism.keySet()) {
      MapUtils.addMapOfSetValues(mergedMultiMap, organism, genelTypeSetByOrganism.get(organism));
    }
    return mergedMultiMap;
  }

}
