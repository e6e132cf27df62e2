/*
 * Sets up detail export for perturbation profiles, offering every ComparisonPartOption and pairing
 * them with a ComparisonPartExtractor.
 */
package client.export.detail;

import client.dsl.DataService;
import client.preferences.Preferences;
import client.tool.metaprofile.perturbations.detail.ComparisonPart;

import domain.category.Profile;

public class PerturbationDetailExportProvider extends
		DetailDataExportProvider<ComparisonPart, ComparisonPartOption> {

	public PerturbationDetailExportProvider(DataService dataService,
			Preferences preferences) {
		// values() gives a new array with all constants in declaration order.
		super(Profile.PERTURBATION, ComparisonPartOption.values(),
				new ComparisonPartExtractor(), dataService, preferences);
	}

}
