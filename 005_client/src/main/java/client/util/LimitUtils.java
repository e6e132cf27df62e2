package client.util;

import client.base.Genevestigator;
import client.model.selection.GenelSelection;

import domain.mapping.Genel;

import java.util.List;

import javax.swing.JOptionPane;

import util.SetUtils;
import util.StringUtils;

/**
 * Collection of utility functions related to license limits. Currently, handles the license limits for {@link Genel}
 * entities only.
 */
public class LimitUtils {

	/**
	 * Indicates whether the given genels satisfy the limit granted by the license. Either the genels actually form the
	 * final selection (newSelection=true), or they are to be added to the existing selection (newSelection=false).
	 *
	 * @param genevestigator main controller
	 * @param genels collection of genels of interest
	 * @param limit allowed number of genels
	 * @param newSelection indicates whether the genels actually form the final selection
	 * @return true if the number of genels is within the limit, false otherwise
	 */
	public static boolean isLimitSatisfied(Genevestigator genevestigator, List<Genel> genels, int limit, boolean newSelection) {
		boolean isLimitSatisfied = false;
		// A new selection replaces the current one, so only its own size counts.
		if (newSelection) {
			isLimitSatisfied = genels.size() <= limit;
		} else {
			// new selection would be the union of already selected and 'becoming selected' genels
			GenelSelection genelSelection = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
			// its current genels
			List<Genel> current = genelSelection.getGenels();
			// evaluate the new limit
			isLimitSatisfied = SetUtils.union(genels, current).size() <= limit;
		}
		return isLimitSatisfied;
	}

	/**
	 * The minimum check takes precedence over the limit check. The minimum message is shown only
	 * when more than one genel is required. Returns null when both checks pass.
	 */
	public static String getValidationMessage(boolean hasMinRequiredGenels, int minGenels, boolean isLimitSatisfied, int limit, boolean newSelection) {
		String text = null;
		if (!hasMinRequiredGenels && minGenels > 1) {
			text = String.format("There are fewer selected genes than required for the tool. Please choose at least %s gene(s).", minGenels);
		} else if (!isLimitSatisfied) {
			String format = (newSelection) ? "The number of selected genes exceeds the limit granted by your current license: %s gene(s)" :
					"Please select fewer genes so that the final selection will not exceed the limit granted by your current license: %s gene(s).";
			text = String.format(format, limit);
		}
		return (text != null) ? StringUtils.getHTML(text) : null;
	}

	public static void showGenelSelectionLimitExceededMessage(Genevestigator genevestigator, String message) {
		// The message is rewrapped as fixed-width HTML before being shown in a warning dialog over
		// the main panel.
		JOptionPane.showMessageDialog(genevestigator.getMainPanel(), StringUtils.getFixedWidthLineWrappingHTML(message, 320),
				"Gene limit exceeded", JOptionPane.WARNING_MESSAGE);
	}

}
