/*
 * Sets up the gene search with neoplasm as the base condition and anatomy, cell type and cell
 * lines as optional conditions, flagged exclusive for the toolbar's conditions panel.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;
import client.tool.metaprofile.condition.Condition;

import java.util.Arrays;

@ToolPermission(value = "T_GS_NEOP")
public class GeneSearchNeoplasmTool extends GeneSearchTool {

	public GeneSearchNeoplasmTool(Genevestigator genevestigator) {
		super(ToolConstants.BIOMARKER_NEOPLASMS, genevestigator, Condition.NEOPLASM, Arrays.asList(Condition.ANATOMY, Condition.CELL_TYPE, Condition.CELL_LINES), true);
	}
	
}
