/*
 * Builds the tree of comparison nodes for a platform and works out treatment and control chips for
 * each node. getElements numbers the comparisons within each experiment and marks comparisons
 * sharing the same treatment and control factor sets as group members. It then hangs them from the
 * factor hierarchies: stimulus factors at top level, and cell line and mutation factors each under
 * one synthetic root. The returned list is flat and holds every created node. getChipsByElement
 * walks each root depth first and returns two maps, treatment first and control second, each with
 * an entry for every visited node.
 */
package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.comparator.ComparisonComparator;
import domain.category.comparator.ComparisonNodeComparator;
import domain.category.tree.ChipSetProvider;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeUtils;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.lang.Pair;

public class RelativeProfileFactory extends ProfileFactory<ComparisonNode> {

  /**
   * Orders the comparisons of one experiment before they are numbered.
   */
  private static final Comparator<Comparison> COMPARISON_COMPARATOR = new ComparisonComparator();

  private static final Integer ROOT_NODE_CATEGORY_ID = 0;

  private static final Integer ROOT_NODE_POSITION = 0;

  private static final String ROOT_NODE_DESCRIPTION = "none";

  /**
   * Source of negative ids for synthetic root factors. It is static, so the count continues across
   * instances.
   */
  private static int lastId;

  public RelativeProfileFactory(DataService dataService) {
    super(dataService, new ComparisonNodeComparator());
  }

  public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> getChipsByElement(
      List<ComparisonNode> profileElements, Platform platform) {
    // Get the chips for the platform
    final List<Experiment> experiments = dataService.getExperiments(platform);
    final Set<Chip> chips = getChipsForExperiments(experiments);
    return getChipsByElement(profileElements, chips);
  }

  public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> getChipsByElement(
      List<ComparisonNode> profileElements, Set<Chip> chips) {
    // All chip lookups for the nodes below go through this one provider built from the given
    // chips.
    final ChipSetProvider chipSetProvider = new ChipSetProvider(chips);

    final Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode = new HashMap<ComparisonNode, Set<Chip>>();
    final Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode = new HashMap<ComparisonNode, Set<Chip>>();

    // Collect all chips starting from the root nodes
    List<ComparisonNode> roots = TreeUtils.getRoots(profileElements, null);
    for (ComparisonNode root : roots) {
      // Only nodes reachable from a root get entries in the two maps.
      collectChipsForNode(treatmentChipsByComparisonNode, controlChipsByComparisonNode, chipSetProvider, root);
    }

    // Pair of treatment and control chip maps.
    return new Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>>(
        treatmentChipsByComparisonNode, controlChipsByComparisonNode);
  }

  @Override
  public List<ComparisonNode> getElements(Platform platform) {

    // Get the comparisonNodes list from the data source and reorganize it to a
    // map by the primary treatment factor
    final Map<Factor, List<Comparison>> comparisonsByFactor = dataService.getComparisonsByFactor(platform);
    // Nodes are created here with a null parent and a per-experiment number. addTree attaches them
    // to factor nodes later.
    final Map<Factor, List<ComparisonNode>> comparisonNodesByFactor = enumerateComparisonsWithinExperiments(comparisonsByFactor);
  
    // Update groupMember for comparisonNodes.
    updateGroupMembership(comparisonNodesByFactor);

    final List<Factor> stimulusFactors = new ArrayList<>(dataService.getFactors(platform.getOrganism(), 
        OntologyClass.STIMULUS));
    final List<Factor> celllineFactors = new ArrayList<>(dataService.getFactors(platform.getOrganism(), 
        OntologyClass.CELL_LINE));
    final List<Factor> mutationFactors = new ArrayList<>(dataService.getFactors(platform.getOrganism(), 
        OntologyClass.MUTATION));

    // Create tree-like structure for each ontology.
    final List<ComparisonNode> tree = new ArrayList<>();
    // All three calls share comparisonNodesByFactor and the same flat list. Stimulus roots sit at
    // top level, while cell line and mutation factors each go under a root made from the ontology
    // of their first root factor.
    addTree(tree, stimulusFactors, comparisonNodesByFactor, false);
    addTree(tree, celllineFactors, comparisonNodesByFactor, true);
    addTree(tree, mutationFactors, comparisonNodesByFactor, true);
    
    return tree;
  }

  /*
   * Compute an "inner order" among the experiment comparisons.
   */
  private Map<Factor, List<ComparisonNode>> enumerateComparisonsWithinExperiments(Map<Factor, List<Comparison>> comparisonsByFactor) {
    Map<Factor, List<ComparisonNode>> comparisonNodesByFactor = new HashMap<>(comparisonsByFactor.size());
    List<Comparison> comparisons = MapUtils.getMultiMapValues(comparisonsByFactor);
    // Comparisons are grouped by the experiment of their first control (rs1) replica. Each
    // comparison therefore needs at least one rs1 replica, and that element must be a Replica.
    Map<Experiment, List<Comparison>> comparisonsByExperiment = MapUtils.createMultiMap(comparisons, c -> {
      return ((Replica) c.getRs1Replicas().get(0)).getExperiment();
    });

    Set<Experiment> experiments = comparisonsByExperiment.keySet();
    for (Experiment experiment : experiments) {
      List<Comparison> comparisonsForExperiment = comparisonsByExperiment.get(experiment);
      comparisonsForExperiment.sort(COMPARISON_COMPARATOR);
      // Numbering restarts at 1 for each experiment and follows the comparator's order. Example:
      // an experiment with three comparisons gives nodes 1, 2 and 3, and the next experiment
      // starts again at 1.
      int comparisonNbr = 1;
      for (Comparison comparison : comparisonsForExperiment) {
        // The node is filed under the primary factor of its treatment (rs2) side, which is the key
        // createNode looks up.
        Factor primaryTreatmentFactor = comparison.getRs2PrimaryFactor();
        ComparisonNode comparisonNode = new ComparisonNode(null, primaryTreatmentFactor, comparison, comparisonNbr);
        comparisonNbr++;

        MapUtils.addMultiMapValue(comparisonNodesByFactor, primaryTreatmentFactor, comparisonNode);
      }
    }
    return comparisonNodesByFactor;
  }

  private Map<Factor, List<ComparisonNode>> updateGroupMembership(Map<Factor, List<ComparisonNode>> comparisonNodesByFactor) {
    // Multi map: < pair of rs2 and rs1 factor sets, list of comparisons >.
    HashMap<Pair<Set<Factor>, Set<Factor>>, List<ComparisonNode>> comparisonsByFactors = new HashMap<>();
    // Get all comparisonNodes for each pair of factors and store as a list of comparisonNodes.
    Collection<List<ComparisonNode>> values = comparisonNodesByFactor.values();
    for (List<ComparisonNode> comparisonNodes: values) {
      for (ComparisonNode comparisonNode: comparisonNodes) {
        Comparison comparison = comparisonNode.getComparison();
        // Sets make each side ignore order and duplicates, while treatment and control keep
        // distinct places in the pair. Grouping relies on Pair's equality and hash code combining
        // both sets.
        Pair<Set<Factor>, Set<Factor>> key = new Pair<>(new HashSet<>(comparison.getRs2Factors()),
            new HashSet<>(comparison.getRs1Factors()));
        MapUtils.addMultiMapValue(comparisonsByFactors, key, comparisonNode);
      }
    }
    // Now assign group membership.
    for (List<ComparisonNode> comparisonNodesForFactors: comparisonsByFactors.values()) {
      // Example: two comparisons with treatment {A, B} and control {C} both become group members,
      // while a comparison alone under its key gets false.
      boolean isGroupMember = comparisonNodesForFactors.size() > 1;
      for (ComparisonNode comparisonNode: comparisonNodesForFactors) {
        comparisonNode.setGroupMember(isGroupMember);
      }
    }
    
    return comparisonNodesByFactor;
  }

  @Override
  public List<ComparisonNode> getRootElements(List<ComparisonNode> profileElements) {
    return TreeUtils.getRoots(profileElements, null);
  }

  private Set<Chip> getChipsForExperiments(List<Experiment> experiments) {
    // LinkedHashSet keeps first-seen order and holds each chip once, even if several replicas list
    // it.
    final Set<Chip> chips = new LinkedHashSet<Chip>();

    for (Experiment experiment : experiments) {
      for (Replica replica : experiment.getReplicas()) {
        chips.addAll(replica.getChips());
      }
    }
    return chips;
  }

  private void collectChipsForNode(
      Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode,
      Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode, 
      ChipSetProvider chipSetProvider,
      ComparisonNode node) {

    // Children are handled before the node, so a whole subtree is written before its parent's
    // entry.
    final List<ComparisonNode> children = node.getChildren();

    // Depth first
    for (ComparisonNode child : children) {
      collectChipsForNode(treatmentChipsByComparisonNode, controlChipsByComparisonNode, chipSetProvider, child);
    }

    final Comparison comparison = node.getComparison();

    // Factor nodes and synthetic roots carry no comparison, so they get empty sets in both maps.
    // Every node gets empty sets when the provider has no selected chips.
    if (comparison == null || !chipSetProvider.hasSelectedChips()) {
      treatmentChipsByComparisonNode.put(node, Collections.<Chip>emptySet());
      controlChipsByComparisonNode.put(node, Collections.<Chip>emptySet());
    } else {
      Set<Chip> chipsForTreatmentReplicas = chipSetProvider.getSelectedChips(comparison.getRs2Replicas());
      Set<Chip> chipsForControlReplicas = chipSetProvider.getSelectedChips(comparison.getRs1Replicas());

      // If one set is empty, the relative profile won't be valid
      if (chipsForTreatmentReplicas.isEmpty() || chipsForControlReplicas.isEmpty()) {
        // Both sides are emptied together, so a node never has chips on one side only. Example:
        // three treatment chips and no control chips leave both entries empty.
        chipsForTreatmentReplicas = Collections.<Chip>emptySet();
        chipsForControlReplicas = Collections.<Chip>emptySet();
      }
      treatmentChipsByComparisonNode.put(node, chipsForTreatmentReplicas);
      controlChipsByComparisonNode.put(node, chipsForControlReplicas);
    }
  }

  private static void addTree(
      List<ComparisonNode> tree, 
      List<Factor> factors,
      Map<Factor, List<ComparisonNode>> comparisonNodesByFactor, 
      boolean addAsSubtree) {
    final List<Factor> roots = TreeUtils.getRoots(factors, null);
    // With no root factors nothing is added, not even the synthetic root.
    if (!roots.isEmpty()) {
      ComparisonNode rootComparisonNode = null;
      if (addAsSubtree) {
        // The synthetic root takes the ontology of the first root factor only.
        Factor factor = roots.get(0);
        rootComparisonNode = createRootComparisonNode(factor.getOntology());
        tree.add(rootComparisonNode);
      }
      for (Factor root : roots) {
        createNode(tree, comparisonNodesByFactor, rootComparisonNode, root);
      }
    }
  }

  private static int getId() {
    return --lastId;
  }

  /**
   * Creates a synthetic root factor with the next negative id, its ontology class's caption as
   * caption, notes "none", and category id and position 0. The node built from it has no parent.
   */
  private static ComparisonNode createRootComparisonNode(Ontology ontology) {
    Factor rootFactor = new Factor();
    rootFactor.setId(getId());
    rootFactor.setCaption(ontology.getClass_().getCaption());
    rootFactor.setNotes(ROOT_NODE_DESCRIPTION);
    rootFactor.setOntology(ontology);
    rootFactor.setCategoryId(ROOT_NODE_CATEGORY_ID);
    rootFactor.setPosition(ROOT_NODE_POSITION);
    
    return new ComparisonNode(null, rootFactor);
  }

  /*
   * This completes the tree from a factor down to the leaves. The comparisons of the factor
   * are attached as leaves; a node for the factor itself is only created when one of its
   * child factors has comparisons too, otherwise they go to the parent.
   * @param parent where we have to attach this node's descendents.
   */
  private static void createNode(List<ComparisonNode> tree, Map<Factor, List<ComparisonNode>> comparisonNodesByFactor, final ComparisonNode parent,
      Factor factor) {
    ComparisonNode node = null;
    List<ComparisonNode> comparisonNodes = comparisonNodesByFactor.get(factor);
    // There's some comparisions for this factor.
    if (comparisonNodes != null && comparisonNodes.size() != 0) {
      // Only direct child factors are checked. Example: factor A with comparisons c1 and c2 and a
      // child B without comparisons gets no node; c1, c2 and B's node go to A's parent. If B had
      // comparisons, a node for A would hold c1, c2 and B.
      boolean haveChildrenComparisons = haveChildrenComparisons(factor, comparisonNodesByFactor);
      if (haveChildrenComparisons) {
        node = new ComparisonNode(parent, factor);
        tree.add(node);
        if (parent != null) {
          parent.getChildren().add(node);
        }
      } else {
        // If the parent is null here, the comparisons and this factor's child factors become
        // top-level entries of the list.
        node = parent;
      }
      for (ComparisonNode comparisonNode : comparisonNodes) {
        addLeafNode(tree, node, comparisonNode);
      }
    } else {
      // Simple factor, no associated comparison. 
      node = new ComparisonNode(parent, factor);
      // A factor without comparisons always gets its own node, even when no descendant has any.
      tree.add(node);
      if (parent != null) {
        parent.getChildren().add(node);
      }
    }

    for (Factor childFactor : factor.getChildren()) {
      createNode(tree, comparisonNodesByFactor, node, childFactor);
    }
  }

  /**
   * Returns true at the first child with a non-empty list; grandchildren are never examined.
   */
  private static boolean haveChildrenComparisons(Factor factor, Map<Factor, List<ComparisonNode>> comparisonsByFactor) {
    for (Factor childFactor : factor.getChildren()) {
      List<ComparisonNode> comparisonNodes = comparisonsByFactor.get(childFactor);
      if (comparisonNodes != null && comparisonNodes.size() > 0) {
        return true;
      }
    }
    return false;
  }

  private static void addLeafNode(List<ComparisonNode> tree, ComparisonNode parent, ComparisonNode leafNode) {
    // With a null parent, the leaf keeps the null parent it was created with and stays at top
    // level.
    if (parent != null) {
      leafNode.setParent(parent);
      parent.getChildren().add(leafNode);
    }
    // Every leaf goes into the flat list, whether or not it has a parent.
    tree.add(leafNode);
  }
}
