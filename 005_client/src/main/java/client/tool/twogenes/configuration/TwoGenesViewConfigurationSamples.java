/*
 * Sets up the two-genes view for the sample profile, with one chip per element and a single float
 * signal each. Indicator lines, the element comparator and the count formatter are never assigned,
 * so their getters return null.
 */
package client.tool.twogenes.configuration;

import client.export.signal.SignalExportProvider;
import client.formatter.ChipFormatter;
import client.model.AbsoluteChipCount;
import client.tool.Tool;

import domain.category.Profile;
import domain.experiment.Chip;

public class TwoGenesViewConfigurationSamples
		extends TwoGenesViewBaseConfiguration<Chip, Float, AbsoluteChipCount> {

	public TwoGenesViewConfigurationSamples(Tool tool) {
		profile = Profile.SAMPLE;
		scaleLegend = "Expression level (log<sub>2</sub>)";
		profileElementFormatter = new ChipFormatter(tool.getDataService());
		dataExportProvider = new SignalExportProvider(tool.getDataService(), tool.getPreferences());
	}

}
