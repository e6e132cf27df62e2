/*
 * Specialises the generic detail export to factor profile elements by handing the parent every
 * factor option and a factor extractor built from the profile and the data service's baselink map.
 */
package client.export.detail;

import client.dsl.DataService;
import client.export.absolutestatistics.FactorExtractor;
import client.export.absolutestatistics.FactorOption;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.factor.Factor;

public class AbsoluteDetailExportProvider extends DetailDataExportProvider<Factor, FactorOption> {
	public AbsoluteDetailExportProvider(Profile profile, DataService dataService, Preferences preferences) {
		super(profile, FactorOption.values(), new FactorExtractor(profile, dataService.getBaselinkByName()), dataService, preferences);
	}
}
