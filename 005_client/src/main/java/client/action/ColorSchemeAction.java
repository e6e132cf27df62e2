/*
 * Radio button menu action for picking a color scheme. Selecting one stores in the preferences
 * whether the green-black-red scheme is used, taken from whether the chosen scheme is the default.
 */
package client.action;

import client.base.Genevestigator;
import client.base.RadioButtonMenuAction;
import client.chart.legend.ColorSchemes;

public class ColorSchemeAction extends RadioButtonMenuAction<ColorSchemes.ColorScheme> {
	private Genevestigator genevestigator;

	public ColorSchemeAction(Genevestigator genevestigator) {
		super("Color Scheme");
		this.genevestigator = genevestigator;
	}

	@Override
	public void itemSelected(ColorSchemes.ColorScheme colorScheme) {
		genevestigator.getPreferencesManager().setColorSchemeGreenBlackRed(colorScheme.isDefault());
	}

}
