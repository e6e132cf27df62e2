/*
 * Sets up the gene search with cell type as the base condition and anatomy and cell states as
 * optional conditions, flagged non-exclusive for the toolbar's conditions panel.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;
import client.tool.metaprofile.condition.Condition;

import java.util.Arrays;

@ToolPermission(value = "T_GS_CTYP")
public class GeneSearchCellTypeTool extends GeneSearchTool {

	public GeneSearchCellTypeTool(Genevestigator genevestigator) {
		super(ToolConstants.BIOMARKER_CELL_TYPE, genevestigator, Condition.CELL_TYPE, Arrays.asList(Condition.ANATOMY, Condition.CELL_STATES), false);
	}
	
}
