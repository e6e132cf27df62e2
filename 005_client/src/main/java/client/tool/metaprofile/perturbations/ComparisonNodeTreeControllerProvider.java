/*
 * Supplies the tree controller for comparison nodes with the same formatter and search text as the
 * list variant, but keeps group nodes, since it does no filtering of its own.
 */
package client.tool.metaprofile.perturbations;

import client.component.search.indexableText.ComparisonNodeIndexableText;
import client.dsl.DataService;
import client.formatter.ComparisonNodeFormatter;
import client.preferences.Preferences;
import client.tool.masterdetail.master.TreeControllerProvider;

import domain.category.tree.ComparisonNode;

public class ComparisonNodeTreeControllerProvider extends TreeControllerProvider<ComparisonNode>
{
	public ComparisonNodeTreeControllerProvider(
			DataService dataService,
			Preferences preferences
	) {
		super(new ComparisonNodeFormatter(dataService, preferences), new ComparisonNodeIndexableText(dataService));

	}

}
