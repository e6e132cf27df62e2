package client.tool.gse;

import client.tool.AbstractPlaceHolderView;

/**
 * Gene set enrichment place holder view
 *
 */
public class GenelSetPlaceHolderView extends AbstractPlaceHolderView<GenelSetEnrichmentTool> {

	/**
	 * Create a gene set enrichment place holder view
	 * @param tool the gene set enrichment tool
	 */
	public GenelSetPlaceHolderView(GenelSetEnrichmentTool tool) {
		super(tool);
	}

	/**
	 * Updates the view
	 */
	@Override
	public void update() {
		// The same fixed HTML resource is set on every update.
		setContentHtmlFile("/client/resource/nocontent/geneset_enrichment_no_genes.html");
	}

}
