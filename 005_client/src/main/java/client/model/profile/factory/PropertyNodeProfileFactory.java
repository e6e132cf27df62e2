/*
 * Builds a tree of property nodes for a platform's organism and attaches to each node the chips
 * that carry matching traits. getElements turns the organism's properties, plus a synthetic "not
 * annotated" constant property, into nodes. It then sorts every chip of the platform's experiments
 * by its traits and walks the tree again: constant nodes receive their chip set, and numeric nodes
 * without children receive one child per value range, each holding that range's chips.
 * getChipsByElement later reads these chip sets back from the nodes, so it must be given the list
 * that getElements produced. Synthetic properties get negative ids from a static counter and are
 * cached per organism in a static map that each new factory replaces.
 */
package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;
import constant.PropertyType;

import domain.BucketMaster;
import domain.NumberTrait;
import domain.PropertyRange;
import domain.Trait;
import domain.category.Profile;
import domain.category.comparator.PropertyNodeComparator;
import domain.category.tree.PropertyNode;
import domain.category.tree.TreeUtils;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Ontology;
import domain.organism.Organism;
import domain.organism.Platform;
import domain.property.ConstantTrait;
import domain.property.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ExperimentUtils;
import util.MapUtils;

public class PropertyNodeProfileFactory extends AbsoluteProfileFactory<PropertyNode> {

  private static final String NOT_ANNOTATED = "chips without parameter annotation";

  /**
   * Ontology with only its class set, to PROPERTY; every synthetic not-annotated property shares
   * this one instance.
   */
  private static final Ontology NOT_ANNOTATED_ONTOLOGY = new Ontology(null, null, null, OntologyClass.PROPERTY, null, null);

  /**
   * Counter for synthetic ids. It is static, so it keeps counting down across instances and
   * organisms.
   */
  private static int lastId;

  // One per organism.
  private static Map<Organism, Property> notAnnotatedPropertyByOrganism;

  public PropertyNodeProfileFactory(DataService dataService) {
    super(dataService, new PropertyNodeComparator(), Profile.PROPERTY_NODE, false);
    // Assigns a fresh map to the static field, so creating any factory drops the synthetic
    // properties cached by earlier ones. The next lookup then builds a new one with a new id.
    PropertyNodeProfileFactory.notAnnotatedPropertyByOrganism = new HashMap<>();
  }

  // Builds the property tree; number traits are grouped into range child nodes,
  // constant traits give the chips of their property node.
  @Override
  public List<PropertyNode> getElements(Platform platform) {
    // Get the flattened property list from the data source
    final List<Property> properties = new ArrayList<>(dataService.getProperties(platform.getOrganism()));

    final List<Experiment> experiments = dataService.getExperiments(platform);
    final List<Chip> chips = ExperimentUtils.getChipsForExperiments(experiments);
    // Chips with no entry in this map are treated as not annotated in the loop below.
    final Map<Chip, List<Trait>> traitsBychip = dataService.getTraitsByChip(platform);
    // Collects the chips without any trait.
    final Property notAnnotatedProperty = getNotAnnotatedPropertyForOrganism(platform.getOrganism());
    // Added to the local copy, so the data service's list is left as it was, and the synthetic
    // property goes into createTree with the real ones.
    properties.add(notAnnotatedProperty);

    // First, create the tree of nodes for the properties.
    final List<PropertyNode> rootElements = createTree(properties);

    // Then loop over all traits to compute child ranges for number traits and
    // chip set for constant traits.
    final HashMap<Property, BucketMaster<? extends Number>> bucketMastersByProperty = new HashMap<>(properties.size());
    // Keys are the ranges returned by the bucket masters, so chips whose values land in the same
    // range share one set.
    final HashMap<PropertyRange, Set<Chip>> chipsByPropertyRange = new HashMap<>();
    final HashMap<Property, Set<Chip>> chipsByConstantProperty = new HashMap<>(properties.size());

    for (Chip chip : chips) {
      List<Trait> traits = traitsBychip.get(chip); 
      // A chip missing from the trait map, or with an empty trait list, is filed under the
      // synthetic constant property instead of any real one.
      if (traits == null || traits.size() == 0) {
        MapUtils.addMapOfSetValue(chipsByConstantProperty, notAnnotatedProperty, chip);
        continue;
      }
      for (Trait trait : traits) {
        final Property property = trait.getProperty();
        if (trait instanceof NumberTrait) {
          // One bucket master per property, created at the property's first number trait. Integer
          // properties bucket Integer values, while float and time properties both bucket Float
          // values.
          BucketMaster<?> bucketMaster = bucketMastersByProperty.get(property);
          if (bucketMaster == null) {
            if (property.getType().equals(PropertyType.INTEGER)) {
              bucketMaster = new BucketMaster<Integer>(property);
            } else if (property.getType().equals(PropertyType.FLOAT)) {
              bucketMaster = new BucketMaster<Float>(property);
            } else if (property.getType().equals(PropertyType.TIME)) {
              bucketMaster = new BucketMaster<Float>(property);
            }
            bucketMastersByProperty.put(property, bucketMaster);
          }
          final NumberTrait numberTrait = (NumberTrait)trait;
          // Each number trait places the chip in the set of the range that the property's bucket
          // master gives for its value. A chip with two such traits lands in two ranges.
          final PropertyRange propertyRange = getPropertyRange(bucketMaster, numberTrait);
          MapUtils.addMapOfSetValue(chipsByPropertyRange, propertyRange, chip);
        } else if (trait instanceof ConstantTrait) {
          // Constant traits need no ranges; the chip is added to the set kept for the trait's own
          // property.
          MapUtils.addMapOfSetValue(chipsByConstantProperty, trait.getProperty(), chip);
        }
      }
    }

    //
    // Loop over all roots.
    //

    addPropertyRangeChildNodes(rootElements, bucketMastersByProperty, chipsByPropertyRange, chipsByConstantProperty);
    
    // createNode adds a node to this list only when it has no parent, so it holds just the top
    // level and the rest hang below it.
    return rootElements;
  }

  @Override
  public List<PropertyNode> getRootElements(List<PropertyNode> profileElements) {
    return TreeUtils.getRoots(profileElements, null);
  }

  @Override
  public Map<PropertyNode, Set<Chip>> getChipsByElement(List<PropertyNode> profileElements, Platform platform) {
    final Map<PropertyNode, Set<Chip>> chipsByPropertyNode = new HashMap<>();
    // Fills the map from the chip sets stored on the nodes. Nodes whose chip set is null, such as
    // a constant property no chip carried, are left out.
    traverseRecursively(profileElements, chipsByPropertyNode);
    return chipsByPropertyNode;
  }

  /**
   * Returns the organism's cached synthetic property, or creates it once: a negative id, the
   * caption, CONSTANT type so its node takes a chip set, and the largest int as hierarchy number,
   * category id and position.
   */
  private Property getNotAnnotatedPropertyForOrganism(Organism organism) {
    Property notAnnotatedProperty = notAnnotatedPropertyByOrganism.get(organism);
    if (notAnnotatedProperty == null) {
      notAnnotatedProperty = new Property();

      notAnnotatedProperty.setId(getId());
      notAnnotatedProperty.setOrganism(organism);
      notAnnotatedProperty.setCaption(NOT_ANNOTATED);
      // Example: the hierarchy number becomes the string "2147483647".
      notAnnotatedProperty.setHierarchyNbr("" + (Integer.MAX_VALUE));
      notAnnotatedProperty.setCategoryId(Integer.MAX_VALUE);
      notAnnotatedProperty.setPosition(Integer.MAX_VALUE);
      notAnnotatedProperty.setType(PropertyType.CONSTANT);
      notAnnotatedProperty.setOntology(NOT_ANNOTATED_ONTOLOGY);

      notAnnotatedPropertyByOrganism.put(organism, notAnnotatedProperty);
    }
    return notAnnotatedProperty;
  }

  /**
   * Binds the wildcard of the caller's BucketMaster<?> to T so the trait can be cast to the
   * matching NumberTrait<T>. The unchecked cast holds when the trait's values have the type the
   * bucket master was built for.
   */
  private <T extends Number> PropertyRange getPropertyRange(BucketMaster<T> bucketMaster, Trait trait) {
    @SuppressWarnings("unchecked")
    NumberTrait<T> numberTrait = (NumberTrait<T>) trait;
    return bucketMaster.getBucketFor(numberTrait);
  }

  /**
   * Walks the nodes depth first. Each CONSTANT node gets the chip set gathered for its property,
   * which is null if no chip had that trait. A node whose property has a bucket master and that
   * has no children gets one child per bucket. Every other node is descended into, so a numeric
   * property that already has child nodes gets no range children.
   */
  private void addPropertyRangeChildNodes(
      List<PropertyNode> rootElements,
      HashMap<Property, BucketMaster<? extends Number>> numberTraitsByProperty,
      HashMap<PropertyRange, Set<Chip>> chipsByPropertyRange,
      HashMap<Property, Set<Chip>> chipsByConstantProperty) {

    for (PropertyNode propertyNode : rootElements) {

      // This is the node's own list, so range nodes added below become part of the tree returned
      // by getElements.
      List<PropertyNode> children = propertyNode.getChildren();
      Property property = propertyNode.getProperty();
      PropertyType type = property.getType();
      if (type == PropertyType.CONSTANT) {
        propertyNode.setChips(chipsByConstantProperty.get(property));
      }
      BucketMaster<?> bucketMaster = numberTraitsByProperty.get(property); 
      if (bucketMaster != null && children.size() == 0) {
        List<PropertyRange> propertyRanges = bucketMaster.getBuckets();
        for (PropertyRange propertyRange: propertyRanges) {
          PropertyNode childNode = new PropertyNode(propertyNode, propertyRange);
          childNode.setChips(chipsByPropertyRange.get(propertyRange));
          children.add(childNode); 
        }
      } else {
        addPropertyRangeChildNodes(children, numberTraitsByProperty, chipsByPropertyRange, chipsByConstantProperty);
      }
    }
  }

  /**
   * Starts one recursive build per root property. Children are attached to their parents, not to
   * the returned list.
   */
  private static List<PropertyNode> createTree(List<Property> properties) {
    final List<PropertyNode> rootElements = new ArrayList<PropertyNode>();
    List<Property> rootProperties = TreeUtils.getRoots(properties, null);
    for (Property rootProperty : rootProperties) {
      createNode(rootElements, null, rootProperty); // creates the nested structure
    }
    return rootElements;
  }

  private static int getId() {
    // Pre-decrement, so the first call returns -1, then -2, and so on.
    return --lastId;
  }

  /*
   * Creates the node for a property and, recursively, for its children,
   * skipping base link, string and tuple properties.
   */
  private static void createNode(List<PropertyNode> rootElements, final PropertyNode parent, Property property) {

    PropertyNode node = new PropertyNode(parent, property);
    if (parent == null) { // root 
      rootElements.add(node);
    }
    if (parent != null) { // Other levels.
      parent.getChildren().add(node); 
    }
    for (Property childProperty : property.getChildren()) {
      PropertyType propertyType = childProperty.getType();
      // A skipped child property loses its whole subtree, since createNode is never called for it
      // or its descendants.
      if (propertyType == PropertyType.BASELINK
           || propertyType == PropertyType.STRING
           || propertyType == PropertyType.TUPLE) continue;
      createNode(rootElements, node, childProperty);
    }
  }

  private void traverseRecursively(List<PropertyNode> elements, Map<PropertyNode, Set<Chip>> chipsByPropertyNode) {
    for (PropertyNode element: elements) {
      // Children are visited before the node itself, so range nodes and nested properties reach
      // the map too.
      if (element.getChildren() != null) {
        traverseRecursively(element.getChildren(), chipsByPropertyNode);
      }
      if (element.getChips() != null) {
        chipsByPropertyNode.put(element, element.getChips());
      }
    }
  }
}
