/*
 * Condition search tool based on cell type, offering anatomy and cell states as check boxes; the
 * false flag lets both be picked together.
 */
package client.tool.metaprofile.condition;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;

import java.util.Arrays;

@ToolPermission("T_CS_CTYP")
public class ConditionSearchCellTypeTool extends ConditionSearchTool {

	private static final long serialVersionUID = 1L;

	public ConditionSearchCellTypeTool(Genevestigator genevestigator) {
		super(ToolConstants.METAPROFILE_CELL_TYPE, genevestigator, Condition.CELL_TYPE,
				Arrays.asList(Condition.ANATOMY, Condition.CELL_STATES),
				false);
	}

}
