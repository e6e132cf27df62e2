/*
 * Shows the bundled third-party license page, a class-path resource, in the HTML dialog inherited
 * from ShowDialogAction, with no short description.
 */
package client.action;

import client.base.GVResources;
import client.base.Genevestigator;

public class ThirdPartyLicensesAction extends ShowDialogAction
{
	private static final long serialVersionUID = 1L;

	public ThirdPartyLicensesAction(Genevestigator genevestigator)
	{
		super("Third Party Licenses", genevestigator, "ThirdPartyLicensesAction", null,
				GVResources.getLocalUrl("/3rdPartyLicenses/licenses.html"));
	}
}
