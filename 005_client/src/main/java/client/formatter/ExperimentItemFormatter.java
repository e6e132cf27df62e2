/*
 * Labels an experiment item with its experiment number and the count from getChips(true) out of
 * all its chip items. The tooltip comes from an ExperimentFormatter built with the same
 * publication and secondary-link options.
 */
package client.formatter;

import client.dsl.DataService;
import client.model.selection.ExperimentItem;

/**
 * Formatter for experiment item representation.
 */
public class ExperimentItemFormatter implements Formatter<ExperimentItem> {

    private ExperimentFormatter experimentFormatter;
    
    /**
     * The two options affect only the tooltip, not the label text.
     */
    public ExperimentItemFormatter(DataService dataService, boolean showPublicationSummary, boolean showSecondaryLinks) {
        experimentFormatter = new ExperimentFormatter(dataService, showPublicationSummary, showSecondaryLinks);
    }

    @Override
    public void format(TextComponent textComponent, ExperimentItem experimentItem, boolean isSelected) {
        textComponent.setText(getText(experimentItem));
    }

    @Override
    public String getText(ExperimentItem experimentItem) {
        if (experimentItem != null) {
        	String text = experimentItem.getExperiment().getNbr();
    		// For example, experiment E3 with 4 chips from getChips(true) among 10 chip items
    		// gives 'E3 (4 of 10)'.
    		text += " (" + experimentItem.getChips(true).size() + " of " + experimentItem.getChipItems().size() + ")";
            return text;
        }
        return null;
    }
    
    @Override
    public String getToolTipText(ExperimentItem experimentItem) {
    	if (experimentItem != null) {
    		return experimentFormatter.getToolTipText(experimentItem.getExperiment());
    	}
    	return null;
	}
}
