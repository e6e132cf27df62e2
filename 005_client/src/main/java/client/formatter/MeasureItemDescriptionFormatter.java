/*
 * Shows a measure item as the comma-joined descriptions of the preferred-scheme aliases of its
 * genels. It turns off the parent's circle icon and passes null to setFont.
 */
package client.formatter;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;

import java.util.List;

public class MeasureItemDescriptionFormatter extends MeasureItemFormatter {

	public MeasureItemDescriptionFormatter(DataService dataService, Preferences preferences) {
		super(dataService, preferences);
		setShowCircleIcon(false);
		setFont(null);
	}

	@Override
	public String getText(MeasureItem measureItem) {
		List<Alias> preferredAliases = getPreferredAliases(measureItem.getGenels());
		return AliasGenelUtils.getAliasDescriptions(preferredAliases, ", ");
	}

}
