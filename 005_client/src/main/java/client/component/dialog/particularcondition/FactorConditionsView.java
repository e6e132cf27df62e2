/*
 * Conditions view for Factor trees. It wraps the caller's formatter in an
 * AbsoluteNodeChipCountFormatter seeded with the chip map. Before each model rebuild, it points
 * that formatter at the controller's current items-by-node map and tells the inner FactorFormatter
 * which factors in the new tree are duplicates.
 */
package client.component.dialog.particularcondition;

import client.component.dialog.particularcondition.formatter.AbsoluteNodeChipCountFormatter;
import client.formatter.FactorFormatter;
import client.formatter.FactorUtils;
import client.formatter.Formatter;

import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.Map;
import java.util.Set;

public class FactorConditionsView extends ParticularConditionsView<Factor> {

	public FactorConditionsView(TreeView<Factor> treeView, Map<Factor, Set<Chip>> chipsByElement,
		Map<Integer, Integer> cellCountsByChipId, Formatter<Factor> formatter) {

		super(Factor.class, treeView, chipsByElement, cellCountsByChipId,
			new AbsoluteNodeChipCountFormatter<Factor>(formatter, chipsByElement));
	}

	@Override
	protected void updateModel(TreeView<Factor> treeView) {

		// These casts hold only while the constructor's wrapper is in place and the caller passed
		// a FactorFormatter. Any other Formatter throws ClassCastException here.
		AbsoluteNodeChipCountFormatter<Factor> chipCountFormatter =
			(AbsoluteNodeChipCountFormatter<Factor>) getFormatter();
		chipCountFormatter.setChipsByElement(getTreeController().getItemsByNode());
		FactorFormatter factorFormatter = (FactorFormatter) chipCountFormatter.getFormatter();
		Set<Factor> duplicates = FactorUtils.getDuplicates(treeView.getElements());
		factorFormatter.setDuplicates(duplicates);
		// Runs last, so both formatters are updated before the superclass rebuilds the tree with
		// them.
		super.updateModel(treeView);
	}
}
