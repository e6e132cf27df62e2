/*
 * Formats a gene set collection for display. Its text is the name, and its tooltip is titled with
 * the name and lists the name, the number of gene sets and a description.
 */
package client.component.dialog.gse;

import client.dsl.DataService;
import client.formatter.DefaultFormatter;
import client.tooltip.ToolTipTextBuilder;

import domain.genelset.GenelSetCollectionTO;

public class GenelSetCollectionTOFormatter extends DefaultFormatter<GenelSetCollectionTO> {
	private DataService dataService;
	
	public GenelSetCollectionTOFormatter(DataService dataService) {
		this.dataService=dataService;
	}
	
	@Override
	public String getText(GenelSetCollectionTO collection) {
		return collection.getName();
	}

	@Override
	public String getToolTipText(GenelSetCollectionTO collection) {
		ToolTipTextBuilder builder=new ToolTipTextBuilder();
		builder.setTitle(collection.getName());
		builder.add("Name",collection.getName());
		builder.add("# Gene sets",""+collection.size());
		// The description is requested from the data service each time a tooltip is built, not
		// cached here.
		builder.add("Description",dataService.getGenelSetCollectionDescription(collection),true,": ");
		return builder.toString();
	}
}
