/*
 * Supplies the list controller for comparison nodes, with a formatter built from the data service
 * and preferences and search text built from the data service. On each model update it flattens
 * the incoming tree into a list that keeps only nodes carrying a comparison, so group nodes never
 * appear in the list or become selectable.
 */
package client.tool.metaprofile.perturbations;

import client.component.search.indexableText.ComparisonNodeIndexableText;
import client.dsl.DataService;
import client.formatter.ComparisonNodeFormatter;
import client.preferences.Preferences;
import client.tool.masterdetail.master.ListControllerProvider;

import domain.category.CategoryView;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;

import java.util.Comparator;

public class ComparisonNodeListControllerProvider extends ListControllerProvider<ComparisonNode> {

	public ComparisonNodeListControllerProvider(
			DataService dataService,
			Preferences preferences
	) {
		super(new ComparisonNodeFormatter(dataService, preferences), new ComparisonNodeIndexableText(dataService));
	}

	// Custom predicate for the perturbation tree: don't allow selection of comparison groups
	@Override
	public void updateModel(CategoryView<ComparisonNode> categoryView, Comparator<ComparisonNode> comparator) {
		// The cast requires callers to pass a TreeView; any other CategoryView fails here with a
		// ClassCastException.
		TreeView<ComparisonNode> treeView = (TreeView<ComparisonNode>) categoryView;
		ListView<ComparisonNode> listView = new ListView<>(
				(ComparisonNode comparisonNode) -> comparisonNode.getComparison() != null,
				treeView.getElements()
		);
		super.updateModel(listView, comparator);
	}

}
