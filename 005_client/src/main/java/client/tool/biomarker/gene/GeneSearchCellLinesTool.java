/*
 * Sets up the gene search with cell lines as the base condition and anatomy and cell type as
 * optional conditions, flagged exclusive for the toolbar's conditions panel.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;
import client.tool.metaprofile.condition.Condition;

import java.util.Arrays;

@ToolPermission(value = "T_GS_CLIN")
public class GeneSearchCellLinesTool extends GeneSearchTool {
	
	public GeneSearchCellLinesTool(Genevestigator genevestigator) {
		super(ToolConstants.BIOMARKER_CELL_LINES, genevestigator, Condition.CELL_LINES, Arrays.asList(Condition.ANATOMY, Condition.CELL_TYPE), true);
	}
	
}
