/*
 * Labels a chip with its experiment number, two spaces and the text of a wrapped ChipFormatter,
 * whose tooltip it returns unchanged.
 */
package client.formatter;

import client.dsl.DataService;

import domain.experiment.Chip;

public class ExperimentChipFormatter implements Formatter<Chip> {

	private ChipFormatter chipFormatter;
	
	public ExperimentChipFormatter(DataService dataService) {
		chipFormatter = new ChipFormatter(dataService);
	}
	
	/**
	 * Forwarded to the wrapped formatter, so it changes the chip part of the label.
	 */
	public void setShowOriginalSampleID(boolean showOriginalSampleID) {
		chipFormatter.setShowOriginalSampleID(showOriginalSampleID);
	}
	
    @Override
    public void format(TextComponent textComponent, Chip chip, boolean isSelected) {
        textComponent.setText(getText(chip));
    }

    @Override
	public String getText(Chip chip) {
		// Requires a chip with a replica and an experiment; for example, experiment E5 and chip
		// text S1 give 'E5  S1'.
		return chip.getReplica().getExperiment().getNbr() + "  " + chipFormatter.getText(chip);
	}

	@Override
    public String getToolTipText(Chip chip) {
        return chipFormatter.getToolTipText(chip);
    }
}
