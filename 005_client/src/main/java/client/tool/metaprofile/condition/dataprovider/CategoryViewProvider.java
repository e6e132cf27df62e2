/*
 * Base for providers that turn the nodes of a shared AnnotationGroupNodeProvider into a
 * CategoryView through the subclass's compute. update refreshes the shared provider only when it
 * is dirty, then always recomputes this view from the provider's current nodes and group
 * conditions. Marking this provider dirty also marks the shared one. Subclasses fill the protected
 * chip map and factor duplicates.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.formatter.FactorUtils;
import client.model.AbsoluteChipCount;
import client.model.selection.ChipSelection;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import domain.category.CategoryView;
import domain.category.comparator.FactorNullHybridComparator;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

/**
 * Converts a hierarchy of AnnotationGroupNodes into a category view
 */
public abstract class CategoryViewProvider<T extends CategoryView<AnnotationGroupNode>> extends Provider<T> {

	private AnnotationGroupNodeProvider provider;
	protected Platform platform;

	protected Map<AnnotationGroupNode, Set<Chip>> chipsByAnnotationGroupNode;
	protected Set<Factor> factorDuplicates;

	public CategoryViewProvider(Genevestigator genevestigator, AnnotationGroupNodeProvider provider) {
		super(genevestigator);
		this.provider = provider;
		// Starts as an empty map, while factorDuplicates stays null until a subclass assigns it.
		this.chipsByAnnotationGroupNode = Collections.emptyMap();
	}

	public final Map<AnnotationGroupNode, Set<Chip>> getChipsByProfileElement() {
		return chipsByAnnotationGroupNode;
	}

	public final Set<Factor> getFactorDuplicates() {
		return factorDuplicates;
	}

	public final boolean hasContentForCurrentSelection() {

		boolean containsData = false;

		// A null view counts as having no content.
		CategoryView<AnnotationGroupNode> categoryView = get();
		if(categoryView != null) {
			containsData = categoryView.size() > 0;
		}

		return containsData;
	}

	@Override
	public void setDirty(boolean isDirty) {
		super.setDirty(isDirty);
		// Dirtiness is pushed to the shared provider so that the next update also rebuilds its
		// groups.
		this.provider.setDirty(isDirty);
	}

	public List<Condition> getGroupConditions() {
		return provider.getGroupConditions();
	}

	public AnnotationGroups getAnnotationGroups() {
		return provider.getAnnotationGroups();
	}

	/**
	 * Returns a map containing the number of chips by AnnotationGroupNode.
	 * In this context a CategoryNode is composed of a list of AnnotationGroupNode's
	 */
	public abstract Map<AnnotationGroupNode, AbsoluteChipCount> getChipCountsByProfileElement();

	protected abstract T compute(Condition baseCondition, List<AnnotationGroupNode> groupNodes, List<Condition> groupConditions);

	public final void update(ChipSelection chipSelection, Condition baseCondition, List<Condition> conditions) {
		this.platform = chipSelection.getPlatform();

		// A clean shared provider keeps its groups, and then ignores the selection and conditions
		// passed here.
		if(provider.isDirty()) {
			provider.update(chipSelection, baseCondition, conditions);
		}

		List<AnnotationGroupNode> groupNodes = provider.get();
		List<Condition> groupConditions = provider.getGroupConditions();
		this.result = compute(baseCondition, groupNodes, groupConditions);

		// super is called directly so the shared provider is left alone; its own update has
		// already cleared it.
		super.setDirty(false);
	}

	/**
	 * @param groupNodes the chips must be filtered, otherwise the groups with undefined conditions
	 * will not be compared to anything as they will all be considered as duplicates
	 */
	protected static Set<Factor> getFactorDuplicates(List<AnnotationGroupNode> groupNodes) {

		if(groupNodes.isEmpty()) {
			return Collections.emptySet();
		}

		AnnotationGroup annotationGroup = groupNodes.get(0).getAnnotationGroup();

		// Factor columns are found from the first node's group classes, and that column layout is
		// applied to every node.
		List<Integer> factorIndices = new ArrayList<>();
		List<Class<?>> classes = annotationGroup.getClasses();
		for(int i = 0; i < classes.size(); ++i) {
			Class<?> clazz = classes.get(i);
			if(clazz == Factor.class) {
				factorIndices.add(i);
			}
		}

		Map<Integer, Set<Factor>> factorsByIndex = new HashMap<>();
		for(AnnotationGroupNode groupNode : groupNodes) {

			List<?> annotations = groupNode.getAnnotationGroup().getAnnotations();
			for(Integer index : factorIndices) {
				Factor factor = (Factor) annotations.get(index);
				// NULL_FACTOR placeholders are skipped, so undefined annotations never enter the
				// duplicate check.
				if(factor != FactorNullHybridComparator.NULL_FACTOR) {
					// Factors are gathered per column, so duplicates are looked for within one
					// column and never across columns.
					MapUtils.addMapOfSetValue(factorsByIndex, index, factor);
				}
			}
		}

		Set<Factor> factorDuplicates = new HashSet<>();
		for(Set<Factor> factors : factorsByIndex.values()) {
			Set<Factor> duplicates = FactorUtils.getDuplicates(factors);
			// The result is the union of what FactorUtils.getDuplicates reports for each column.
			factorDuplicates.addAll(duplicates);
		}

		return factorDuplicates;
	}
}
