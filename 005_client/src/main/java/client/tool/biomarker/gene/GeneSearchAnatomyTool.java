/*
 * Sets up the anatomy gene search with anatomy as the base condition and non-exclusive optional
 * conditions. Cell type is offered as an optional condition only when the current user holds the
 * same permission that guards the cell-type tool. Otherwise the tool gets an empty list and the
 * toolbar shows no conditions panel.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.tool.ToolPermission;
import client.tool.metaprofile.condition.Condition;

import java.util.Arrays;
import java.util.Collections;

import util.UserUtils;

@ToolPermission(value = "T_GS_ANAT")
public class GeneSearchAnatomyTool extends GeneSearchTool {

	public GeneSearchAnatomyTool(Genevestigator genevestigator) {
		super(ToolConstants.BIOMARKER_ANATOMY, genevestigator, Condition.ANATOMY, UserUtils.hasPermission(genevestigator.getDataService().getUser(), "T_GS_CTYP") ? Arrays.asList(Condition.CELL_TYPE) : Collections.emptyList(), false);
	}

	@Override
	public String getTutorialVideoPath() {
		return "https://videos.example/support/video_anatomy/";
	}

}
