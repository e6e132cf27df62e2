/*
 * Gives the display text and tooltip for a tree node by its kind. Roots show their caption and get
 * no tooltip. Collection nodes show their name and use the collection formatter's tooltip. Gene
 * set nodes show their name with their genel count and use the gene set formatter's tooltip.
 */
package client.component.dialog.gse;

import client.dsl.DataService;
import client.formatter.DefaultFormatter;

import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;

public class GenelSetNodeFormatter extends DefaultFormatter<GenelSetNode> {
	private static final String FILTERED="(Filtered by maximal selection size)";
	
	private GenelSetCollectionTOFormatter collectionFormatter;
	private GenelSetTOFormatter genelSetFormatter;
	private boolean isFiltered;

	public GenelSetNodeFormatter(DataService dataService) {
		collectionFormatter=new GenelSetCollectionTOFormatter(dataService);
		genelSetFormatter=new GenelSetTOFormatter(dataService);
	}	
	
	/**
	 * While set, every collection node's text gets the filtered note appended; root and gene set
	 * nodes are not affected.
	 */
	public void setFiltered(boolean isFiltered) {
		this.isFiltered=isFiltered;
	}
	
	@Override
	public String getText(GenelSetNode node) {
		String text=null;
		if (node.isRoot()) {
			text=node.getCaption();
		} else {
			if (node.getCollection()!=null) {
				// Collection node
				GenelSetCollectionTO collection=node.getCollection();
				text=collection.getName();	
				if (isFiltered) {
					text+=" "+FILTERED;
				}
			} else {
				// Gene set node
				GenelSetTO genelSet=node.getGenelSet();
				// For example, a gene set named X with 12 genels shows as "X (12)".
				text=genelSet.getName()+" ("+genelSet.getNumGenels()+")";			
			}
		}
		return text;
	}

	@Override
	public String getToolTipText(GenelSetNode node) {
		String toolTipText=null;
		if (!node.isRoot()) {
			if (node.getCollection()!=null) {
				// Collection node
				toolTipText=collectionFormatter.getToolTipText(node.getCollection());
			} else {
				// Gene set node
				toolTipText=genelSetFormatter.getToolTipText(node.getGenelSet());
			}
		}
		return toolTipText;
	}
}
