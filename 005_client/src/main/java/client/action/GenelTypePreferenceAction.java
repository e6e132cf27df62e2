/*
 * Radio-button menu whose selected genel type is stored through the preferences manager of the
 * held application object.
 */
package client.action;

import client.base.Genevestigator;
import client.base.RadioButtonMenuAction;

import domain.mapping.GenelType;

public class GenelTypePreferenceAction extends RadioButtonMenuAction<GenelType> {

	private Genevestigator genevestigator;

	public GenelTypePreferenceAction(Genevestigator genevestigator) {
		super("Search Space");
		this.genevestigator = genevestigator;
	}

	@Override
	public void itemSelected(GenelType genelType) {
		genevestigator.getPreferencesManager().setGenelType(genelType);
	}

}
