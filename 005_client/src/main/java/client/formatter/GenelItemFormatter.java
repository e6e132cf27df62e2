/*
 * Formats a GenelItem by unwrapping its genel and passing the text and tooltip work to a
 * GenelFormatter built with both display flags off.
 */
package client.formatter;

import client.dsl.DataService;
import client.model.selection.GenelItem;
import client.preferences.Preferences;

import domain.mapping.Genel;

public class GenelItemFormatter extends ColoredItemFormatter<GenelItem> {

	private Formatter<Genel> genelFormatter;

	public GenelItemFormatter(DataService dataService, Preferences preferences) {
		genelFormatter = new GenelFormatter(dataService, preferences);
	}
 
	@Override
	public String getText(GenelItem genelItem) {
		Genel genel = genelItem.getElement();
		return genelFormatter.getText(genel);
	}

	@Override
	public String getToolTipText(GenelItem genelItem) {
		// A null item gives a null tooltip, while getText needs a non-null item.
		if (genelItem != null) {
			Genel genel = genelItem.getElement();
			return genelFormatter.getToolTipText(genel);
		}
		return null;
	}

}
