/*
 * Shows a genel as the comma-joined descriptions of its aliases in the organism's preferred naming
 * scheme, in place of the display name the parent class builds.
 */
package client.formatter;

import client.dsl.DataService;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;
import domain.mapping.Genel;

import java.util.List;

public class GenelDescriptionFormatter extends GenelFormatter {

	public GenelDescriptionFormatter(DataService dataService, Preferences preferences) {
		super(dataService, preferences);
	}

	@Override
	public String getText(Genel genel) {
		List<Alias> preferredAliases = getPreferredAliases(genel);
		return AliasGenelUtils.getAliasDescriptions(preferredAliases, ", ");
	}

}
