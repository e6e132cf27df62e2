/*
 * Shows how many perturbations passed the filter out of the total, in the DIALOG10 font with a
 * 5-pixel left inset.
 */
package client.tool.metaprofile.perturbations;

import client.component.GVLabel;
import client.constant.FontConstants;

import javax.swing.BorderFactory;

/**
 * Label for the number of matching control categories regarding the perturbations.
 * 
 */
public class FilterResultLabel extends GVLabel{

	private static final long serialVersionUID = 1L;

	private static final String MATCHING_TEXT = "%s of %s perturbations fulfilled the filter criteria";

	public FilterResultLabel(){
		setFont(FontConstants.DIALOG10);
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	}

	/**
	 * For example, setNumMatches(3, 12) shows "3 of 12 perturbations fulfilled the filter
	 * criteria"; the counts are shown as given.
	 */
	public void setNumMatches(int numMatches, int totalNum){
		setText(String.format(MATCHING_TEXT, numMatches, totalNum));
	}
}
