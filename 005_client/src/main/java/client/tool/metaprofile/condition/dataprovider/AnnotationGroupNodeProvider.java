/*
 * Turns a chip selection, a base condition and extra conditions into annotation groups, with one
 * AnnotationGroupNode per group. The chips are loaded into a shared AnnotationTable as a factor
 * matrix and a property matrix, and every column is sorted ascending to form the groups. Groups
 * lacking the base annotation are dropped, and each remaining group becomes a node that points at
 * the annotation labelling it. update stores the results; getAllChipsByProfileElement reruns the
 * same pipeline lazily over all chips of the stored selection.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.component.table.MatrixTableModel;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.component.table.annotation.AnnotationTable;
import client.component.table.annotation.AnnotationTableUtils;
import client.component.table.annotation.SortableColumn;
import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import constant.OntologyClass;

import domain.Trait;
import domain.category.columnmodel.TraitColumnModel;
import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;
import domain.property.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SortOrder;

import util.MapUtils;
import util.lang.Triplet;

public class AnnotationGroupNodeProvider extends Provider<List<AnnotationGroupNode>> {

	private final DataService dataService;
	/**
	 * One table is reused by every createAnnotationGroups call, so each call replaces its content
	 * and sorting.
	 */
	private final AnnotationTable annotationTable;

	/**
	 * One condition per sortable column, in column order; an entry is null where a column header
	 * matched no condition.
	 */
	private List<Condition> groupConditions;
	private AnnotationGroups annotationGroups;

	private ChipSelection chipSelection;
	private Condition baseCondition;
	private List<Condition> conditions;

	/**
	 * Starts true and is set again by every update, so the map below is rebuilt on the first
	 * access after each update.
	 */
	private boolean dirtyAllChipsByProfileElement = true;
	private Map<AnnotationGroupNode, Set<Chip>> allChipsByProfileElement;

	private boolean hasPrimaryCellMixture;

	public AnnotationGroupNodeProvider(Genevestigator genevestigator) {
		super(genevestigator);
		this.dataService = genevestigator.getDataService();
		this.annotationTable = new AnnotationTable(dataService, true);
		this.annotationTable.setShowAllColumns(true);
		this.annotationTable.setMoveSortedColumnsToFront(false);
		this.annotationTable.setRestoreColumnOrderOnUpdate(false);
	}

	public List<Condition> getGroupConditions() {
		return groupConditions;
	}

	public AnnotationGroups getAnnotationGroups() {
		return annotationGroups;
	}

	public boolean hasPrimaryCellMixture() {
		return hasPrimaryCellMixture;
	}

	/**
	 * Use for total size of the AnnotationGroupNode's
	 */
	public Map<AnnotationGroupNode, Set<Chip>> getAllChipsByProfileElement() {

		// Requires update to have run, because chipSelection, baseCondition and conditions are
		// read here. The groups are rebuilt from getChipsAll and only the node list is kept.
		// annotationGroups and groupConditions keep their values from update, even though the
		// shared table now holds the all-chips content.
		if(dirtyAllChipsByProfileElement) {

			Platform platform = chipSelection.getPlatform();
			Set<Chip> chips = chipSelection.getChipsAll();

			Triplet<AnnotationGroups, List<AnnotationGroupNode>, List<Condition>> triplet =
					createAnnotationGroups(platform, chips, baseCondition, conditions);

			allChipsByProfileElement = MapUtils.createMap((Collection<AnnotationGroupNode>) triplet.getSecond(), n -> n, n -> n.getAnnotationGroup().getChips());
			dirtyAllChipsByProfileElement = false;
		}

		return allChipsByProfileElement;
	}

	@SuppressWarnings("unchecked")
	public final void update(ChipSelection chipSelection, Condition baseCondition, List<Condition> conditions) {

		this.chipSelection = chipSelection;
		this.baseCondition = baseCondition;
		this.conditions = conditions;
		// The inputs are stored for the lazy all-chips map, which is marked stale here.
		this.dirtyAllChipsByProfileElement = true;

		Platform platform = chipSelection.getPlatform();
		Set<Chip> chips = chipSelection.getChips(true);
		Triplet<AnnotationGroups, List<AnnotationGroupNode>, List<Condition>> triplet =
				createAnnotationGroups(platform, chips, baseCondition, conditions);

		this.annotationGroups = triplet.getFirst();
		this.result = triplet.getSecond();
		this.groupConditions = triplet.getThird();
		// By Java precedence this is true when the base is ANATOMY, or when the base is CELL_LINES
		// or NEOPLASM and ANATOMY is among the conditions. Only then does && run the chip scan.
		this.hasPrimaryCellMixture =
				((Condition.ANATOMY.equals(baseCondition) || (Condition.CELL_LINES.equals(baseCondition) || Condition.NEOPLASM.equals(baseCondition)) && conditions.contains(Condition.ANATOMY)) &&
						hasPrimaryCellMixture(platform, chips));

		// Marks this provider current; CategoryViewProvider checks isDirty before calling update.
		setDirty(false);
	}

	private void updateAnnotationTableModel(Platform platform, Set<Chip> chipSet, List<Condition> sortedConditions) {

		// PROPERTY conditions feed the trait matrix, and every other ontology class feeds the
		// factor matrix.
		List<OntologyClass> factorOntologyClasses = getFactorOntologyClasses(sortedConditions);
		List<Property> parentProperties = getParentProperties(platform, sortedConditions);

		List<Chip> chips = new ArrayList<>(chipSet);
		MatrixTableModel<OntologyClass, Factor> factorMatrix =
				AnnotationTableUtils.createFactorMatrix(dataService, platform, chips, factorOntologyClasses);

		MatrixTableModel<Property, Trait> propertyMatrix = null;
		if(parentProperties.size() > 0) {

			Map<Chip, List<Trait>> traitsByChip = dataService.getTraitsByChip(platform);
			// Only traits kept by filterByParentProperties for these chips and parent properties
			// reach the property matrix, which uses the SINGLE_COLUMN multi-trait layout.
			traitsByChip = AnnotationTableUtils.filterByParentProperties(chips, traitsByChip, parentProperties);

			propertyMatrix = AnnotationTableUtils.createPropertyMatrix(chips, traitsByChip, TraitColumnModel.MultiTraitLayout.SINGLE_COLUMN);

		} else {
			// "getAnnotationGroups" method expects a MatrixTableModel of properties with the appropriate value class (i.e. Trait)
			propertyMatrix = new MatrixTableModel<>(Property.class, Trait.class, null);
		}

		// Sorting is cleared so the previous call's sort state does not carry over; the BitSet has
		// chips.size() bits, all clear.
		annotationTable.clearSorting();
		annotationTable.update(platform, chips, new BitSet(chips.size()), Arrays.asList(new MatrixTableModel[]{factorMatrix, propertyMatrix}));
	}

	/**
	 * Returns true if at least one pair of chips exists where one has primary cell annotation but the other does not
	 */
	private boolean hasPrimaryCellMixture(Platform platform, Set<Chip> chips) {

		boolean hasMixture = false;

		Set<Property> primaryCells = dataService.getPrimaryCells(platform.getOrganism());
		if(primaryCells.size() > 0) {

			Map<OntologyClass, Map<Replica, List<Factor>>> factorsByReplicaByOntologyClass = dataService.getFactorsByReplicaByOntologyClass(platform);
			Map<Replica, List<Factor>> anatomyFactorsByReplica = factorsByReplicaByOntologyClass.get(OntologyClass.ANATOMY);
			if(anatomyFactorsByReplica.size() != 0) {

				Map<Chip, List<Trait>> traitsByChip = dataService.getTraitsByChip(platform);

				boolean initializeAnnotation = true;
				boolean primaryCellAnnotation = false;

				// Only chips whose replica has an anatomy factor take part. The first such chip
				// fixes the reference state, and the scan stops at the first chip that differs.
				// Example: A (anatomy, primary cell), B (no anatomy), C (anatomy, no primary
				// cell): A sets true, B is skipped, C differs, so the result is true.
				for(Chip chip : chips) {
					if(hasAnyAnnotationOf(chip, anatomyFactorsByReplica)) {

						List<Trait> traits = traitsByChip.get(chip);
						if(initializeAnnotation) {
							primaryCellAnnotation = isAnnotatedWith(traits, primaryCells);
							initializeAnnotation = false;
						} else if(primaryCellAnnotation != isAnnotatedWith(traits, primaryCells)) {
							hasMixture = true;
							break;
						}
					}
				}
			}
		}

		return hasMixture;
	}

	private boolean hasAnyAnnotationOf(Chip chip, Map<Replica, List<Factor>> factorsByReplica) {
		// A replica that is absent from the map, or has an empty list, counts as having no
		// annotation.
		List<Factor> factors = factorsByReplica.get(chip.getReplica());
		return factors != null && factors.size() > 0;
	}

	/**
	 * Stops at the first trait whose property is in the set; an empty trait list gives false.
	 */
	private boolean isAnnotatedWith(List<Trait> traits, Set<Property> properties) {

		boolean isAnnotated = false;
		for(Trait trait : traits) {
			if(properties.contains(trait.getProperty())) {
				isAnnotated = true;
				break;
			}
		}

		return isAnnotated;
	}

	/**
	 * ensures that we follow the order of anatomical structures from anatomy to subcellular part if applicable
	 */
	private List<Condition> sortConditions(Condition baseCondition, List<Condition> conditions) {

		// The base condition goes first and keeps that place unless the list is sorted below.
		List<Condition> sortedConditions = new ArrayList<>(conditions.size() + 1);
		sortedConditions.add(baseCondition);
		sortedConditions.addAll(conditions);

		if(baseCondition.isTissue() && conditions.size() > 0) {
			// A null comparator sorts by Condition's natural ordering, so the base condition may
			// no longer be first.
			sortedConditions.sort(null);
		}

		return sortedConditions;
	}

	private List<OntologyClass> getFactorOntologyClasses(List<Condition> conditions) {

		List<OntologyClass> factorOntologyClasses = new ArrayList<>();
		for(Condition condition : conditions) {
			OntologyClass ontologyClass = condition.getOntologyClass();
			if(ontologyClass != OntologyClass.PROPERTY) {
				factorOntologyClasses.add(ontologyClass);
			}
		}
		return factorOntologyClasses;
	}

	private List<Property> getParentProperties(Platform platform, List<Condition> conditions) {

		List<Property> properties = new ArrayList<>();
		for(Condition condition : conditions) {
			if(condition.getOntologyClass() == OntologyClass.PROPERTY) {
				// A property condition that cannot be resolved for the organism is left out.
				Property property = condition.getProperty(dataService, platform.getOrganism());
				if(property != null) {
					properties.add(property);
				}
			}
		}
		return properties;
	}

	private Triplet<AnnotationGroups, List<AnnotationGroupNode>, List<Condition>> createAnnotationGroups(
			Platform platform, Set<Chip> chips, Condition baseCondition, List<Condition> conditions) {

		// The table is filled first, then its sortable columns are set, then the groups are read,
		// filtered in place and turned into nodes. The later steps use positions in
		// groupConditions as positions in each group's annotations.
		List<Condition> sortedConditions = sortConditions(baseCondition, conditions);
		updateAnnotationTableModel(platform, chips, sortedConditions);

		List<Condition> groupConditions = updateSortableColumns(platform, sortedConditions);
		AnnotationGroups annotationGroups = annotationTable.getAnnotationGroups(true);

		filterAnnotationGroups(annotationGroups, baseCondition, groupConditions);
		List<AnnotationGroupNode> nodes = convertToLeaveNodes(annotationGroups, baseCondition, groupConditions);

		return new Triplet<>(annotationGroups, nodes, groupConditions);
	}

	private List<Condition> updateSortableColumns(Platform platform, List<Condition> sortedConditions) {

		Map<Object, Condition> conditionByHeaderObject = createConditionByHeaderObject(platform, sortedConditions);
		List<Condition> groupConditions = new ArrayList<>();

		// Every sortable column is selected ascending, so the groups are formed over all columns,
		// and the condition list is built in the same column order.
		List<SortableColumn> sortableColumns = annotationTable.getSortableColumns();
		for (SortableColumn sortableColumn : sortableColumns) {
			sortableColumn.setSelected(true);
			sortableColumn.setSortOrder(SortOrder.ASCENDING);

			Object headerObject = sortableColumn.getHeaderObject();
			// A header with no mapped condition adds null, which keeps later positions aligned.
			groupConditions.add(conditionByHeaderObject.get(headerObject));
		}
		annotationTable.setSortableColumns(sortableColumns);

		return groupConditions;
	}

	private void filterAnnotationGroups(AnnotationGroups annotationGroups, Condition baseCondition, List<Condition> groupConditions) {

		// Only CELL_TYPE and ANATOMY bases are filtered; groups for any other base are left
		// unchanged.
		if (Condition.CELL_TYPE.equals(baseCondition)) {

			int cellTypeIndex = groupConditions.indexOf(Condition.CELL_TYPE);
			if (cellTypeIndex != -1) {

				// remove groups with a null cell type value
				annotationGroups.getGroups().removeIf(g -> AnnotationTable.isNullValue(g.getAnnotations().get(cellTypeIndex)));
			} else {
				// no sample has a cell type
				annotationGroups.getGroups().clear();
			}

		} else if (Condition.ANATOMY.equals(baseCondition)) {

			int anatomyIndex = groupConditions.indexOf(Condition.ANATOMY);
			if (anatomyIndex != -1) {

				// remove groups with a null anatomy value
				annotationGroups.getGroups().removeIf(g -> AnnotationTable.isNullValue(g.getAnnotations().get(anatomyIndex)));
			} else {
				// no sample has an anatomy
				annotationGroups.getGroups().clear();
			}
		}
	}

	private Map<Object, Condition> createConditionByHeaderObject(Platform platform, List<Condition> conditions) {

		// Property conditions are keyed by their resolved Property and all others by ontology
		// class, to match the column header objects. A later condition with the same key replaces
		// an earlier one.
		Map<Object, Condition> conditionByHeaderObject = new HashMap<>();
		for (Condition condition : conditions) {
			OntologyClass ontologyClass = condition.getOntologyClass();

			if (ontologyClass == OntologyClass.PROPERTY) {
				Property property = condition.getProperty(dataService, platform.getOrganism());
				if (property != null) {
					conditionByHeaderObject.put(property, condition);
				}
			} else {
				conditionByHeaderObject.put(ontologyClass, condition);
			}
		}
		return conditionByHeaderObject;
	}

	private List<AnnotationGroupNode> convertToLeaveNodes(AnnotationGroups annotationGroups, Condition baseCondition, List<Condition> groupConditions) {

		List<AnnotationGroup> groups = annotationGroups.getGroups();
		List<AnnotationGroupNode> result = null;

		// if the cell type is the base condition, then simply create leaf nodes
		if (Condition.CELL_TYPE.equals(baseCondition)) {

			// With a CELL_TYPE base, each node is labelled by the last group condition; for
			// example, three group conditions give index 2.
			int annotationIndex = groupConditions.size() - 1;
			result = createNodes(groups, annotationIndex);

		} else {

			int annotationIndex = groupConditions.indexOf(Condition.CELL_TYPE);
			if (annotationIndex == -1) {

				// if other conditions than cell type, only take the leave tissue annotation
				result = createTissueNodes(groupConditions, groups);

			} else {

				// if cell type present use it, ignore tissue conditions
				result = createNodes(groups, annotationIndex);
			}
		}

		return result;
	}

	private List<AnnotationGroupNode> createNodes(List<AnnotationGroup> groups, int annotationIndex) {

		// Each node gets null as its first constructor argument and the same annotation index.
		List<AnnotationGroupNode> result = new ArrayList<>(groups.size());

		for (AnnotationGroup group : groups) {
			AnnotationGroupNode node = new AnnotationGroupNode( null, group);
			node.setAnnotationIndex(annotationIndex);
			result.add(node);
		}

		return result;
	}

	private List<AnnotationGroupNode> createTissueNodes(List<Condition> groupConditions, List<AnnotationGroup> groups) {

		// get tissue indices
		List<Integer> tissueIndices = new ArrayList<>();
		int index = 0;
		for (Condition condition : groupConditions) {
			if (condition.isTissue()) {
				tissueIndices.add(index);
			}
			index++;
		}

		// set the leaf tissue annotation to each node
		List<AnnotationGroupNode> result = new ArrayList<>(groups.size());
		for (AnnotationGroup group : groups) {
			// Stays -1 when every tissue annotation of the group is null.
			int annotationIndex = -1;

			List<?> annotations = group.getAnnotations();
			// The last non-null tissue column wins. For example, tissue indices [0, 2] give 2 when
			// both are non-null, and 0 when only index 0 is non-null.
			for (Integer tissueIndex : tissueIndices) {
				if (!AnnotationTable.isNullValue(annotations.get(tissueIndex))) {
					annotationIndex = tissueIndex;
				}
			}

			AnnotationGroupNode node = new AnnotationGroupNode(null, group);
			node.setAnnotationIndex(annotationIndex);
			result.add(node);
		}

		return result;
	}
}
