/*
 * Condition search tool based on anatomy, whose options are check boxes rather than radio buttons.
 */
package client.tool.metaprofile.condition;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;

import java.util.Arrays;
import java.util.Collections;

import util.UserUtils;

@ToolPermission("T_CS_ANAT")
public class ConditionSearchAnatomyTool extends ConditionSearchTool {

	private static final long serialVersionUID = 1L;

	public ConditionSearchAnatomyTool(Genevestigator genevestigator) {
		// Cell type is offered only to users holding T_CS_CTYP, the cell-type tool's permission;
		// otherwise the list is empty and no option panel appears.
		super(ToolConstants.METAPROFILE_ANATOMY, genevestigator, Condition.ANATOMY,
				UserUtils.hasPermission(genevestigator.getDataService().getUser(), "T_CS_CTYP") 
					? Arrays.asList(Condition.CELL_TYPE) : Collections.emptyList(),
				false);
	}

}
