/*
 * Formats gene table rows by giving each row the tooltip text of its gene, as produced by a
 * GenelFormatter built from the data service and preferences. All other formatting is inherited
 * from DefaultFormatter.
 */
package client.tool.gse;

import client.dsl.DataService;
import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.GenelFormatter;
import client.preferences.Preferences;

import domain.mapping.Genel;

public class GeneTableRowFormatter extends DefaultFormatter<GeneTableRow> {
	private Formatter<Genel> genelFormatter;

	public GeneTableRowFormatter(DataService dataService,
			Preferences preferences) {
		genelFormatter = new GenelFormatter(dataService, preferences);
	}

	@Override
	public String getToolTipText(GeneTableRow geneTableRow) {
		Genel genel = geneTableRow.getGenel();

		return genelFormatter.getToolTipText(genel);
	}
}
