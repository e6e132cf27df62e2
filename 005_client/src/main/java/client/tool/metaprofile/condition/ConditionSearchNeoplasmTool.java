/*
 * Condition search tool based on neoplasm, offering anatomy, cell type and cell lines as options;
 * the true flag makes them radio buttons, so at most one is picked.
 */
package client.tool.metaprofile.condition;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;

import java.util.Arrays;

@ToolPermission("T_CS_NEOP")
public class ConditionSearchNeoplasmTool extends ConditionSearchTool {

	private static final long serialVersionUID = 1L;

	public ConditionSearchNeoplasmTool(Genevestigator genevestigator) {
		super(ToolConstants.METAPROFILE_NEOPLASMS, genevestigator, Condition.NEOPLASM,
				Arrays.asList(Condition.ANATOMY, Condition.CELL_TYPE, Condition.CELL_LINES),
				true);
	}

}
