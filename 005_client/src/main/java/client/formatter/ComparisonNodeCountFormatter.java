/*
 * Extends the comparison node text from the parent formatter with treatment and control counts
 * looked up per node. The lookup map can be replaced after construction, and the next `getText`
 * calls then use the new counts.
 */
package client.formatter;

import client.dsl.DataService;
import client.model.ComparisonChipCount;
import client.preferences.Preferences;

import domain.category.tree.ComparisonNode;

import java.util.Map;

public class ComparisonNodeCountFormatter extends ComparisonNodeFormatter
{
	private Map<ComparisonNode, ComparisonChipCount> comparisonChipCountMap;


	public ComparisonNodeCountFormatter(
		DataService dataService,
		Preferences preferences,
		Map<ComparisonNode, ComparisonChipCount> comparisonCountMap)
	{
		super(dataService, preferences);
		this.comparisonChipCountMap = comparisonCountMap;
	}

	public void setChipCountMap(Map<ComparisonNode, ComparisonChipCount> comparisonCountMap)
	{
		this.comparisonChipCountMap = comparisonCountMap;
	}

	public String getText(ComparisonNode comparisonNode)
	{
		if (comparisonNode != null) {

			String text = super.getText(comparisonNode);

			// The map must be non-null. A node missing from it shows zeros, so a node "Liver"
			// becomes "Liver (0/0)".
			ComparisonChipCount chipCount = comparisonChipCountMap.get(comparisonNode);
			int treatment = 0;
			int control = 0;

			if (chipCount != null) {
				treatment = chipCount.getTreatmentCount();
				control = chipCount.getControlCount();
			}

			// With base text "Liver" and counts 3 and 1, this gives "Liver (3/1)".
			return text + " (" + treatment + "/" + control + ")";
		}

		return null;
	}
}
