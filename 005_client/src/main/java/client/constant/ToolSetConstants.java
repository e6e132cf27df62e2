/*
 * Holds the display names and the description texts of the toolsets as string constants, one name
 * and one description per toolset, paired by their shared suffix.
 */
package client.constant;

public class ToolSetConstants {
	
	//names
	public static final String NAME_OVERVIEW = "Overview";
	public static final String NAME_SINGLE_EXPERIMENT = "Single Experiment";
	public static final String NAME_METAPROFILE = "MetaProfile";
	public static final String NAME_BIOMARKER = "Biomarker";
	public static final String NAME_SIMILARITY = "Similarity";
	
	//descriptions
	public static final String DESCRIPTION_OVERVIEW = "GENEVESTIGATOR tools are grouped<br> into toolsets. This view shows you<br> all tools and toolsets available.";
	/**
	 * Unlike the overview description above, these texts are single plain sentences with no <br>
	 * breaks.
	 */
	public static final String DESCRIPTION_SINGLE_EXPERIMENT = "These tools allow you to analyze a single experiment.";
	public static final String DESCRIPTION_METAPROFILE = "These tools help you to find conditions that significantly affect the expression of selected genes.";
	public static final String DESCRIPTION_BIOMARKER = "These tools help you to find genes that have specific expression characteristics.";
	public static final String DESCRIPTION_SIMILARITY = "These tools help you to group or find genes that have similar expression profiles.";
}
