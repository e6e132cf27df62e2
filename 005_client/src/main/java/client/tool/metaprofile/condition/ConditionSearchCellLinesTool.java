/*
 * Condition search tool based on cell lines, offering anatomy and cell type as options; the true
 * flag makes them radio buttons, so at most one is picked.
 */
package client.tool.metaprofile.condition;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;

import java.util.Arrays;

@ToolPermission("T_CS_CLIN")
public class ConditionSearchCellLinesTool extends ConditionSearchTool {

	private static final long serialVersionUID = 1L;

	public ConditionSearchCellLinesTool(Genevestigator genevestigator) {
		super(ToolConstants.METAPROFILE_CELL_LINES, genevestigator, Condition.CELL_LINES,
				Arrays.asList(Condition.ANATOMY, Condition.CELL_TYPE),
				true);
	}

}
