package client.tool.dr;

import client.component.GVPanel;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import util.StringUtils;

/**
 * Shows information of the Data selection that is used as the basis for t-SNE
 * analysis: the selected experiment and samples.
 */
public class DimensionReductionDatasetPanel extends GVPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Filled by setDataset with the count, sample unit, experiment number and selection name, e.g.
     * 12, "samples", "E1", "Sel A" gives "12 samples from experiment E1 in data selection Sel A".
     */
    private static final String DATASET_TEXT = "%d %s from experiment %s in data selection %s";
    private static final String SAMPLES_MIN_LIMIT_MSG = "<span style='color: red'>This selection does not have the minimum required number of samples: %d</span>";
    private static final String SAMPLES_MAX_LIMIT_MSG = "<span style='color: red'>This selection exceeds the maximum number of samples: %d</span>";
    private JLabel profileLabel;
    private JLabel messageLabel;

    /**
     * Create the panel.
     */
    public DimensionReductionDatasetPanel() {
        super(Color.WHITE);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // The third column and row have zero size and the only non-zero weight, so they absorb all
        // spare space and keep the labels packed at the top left.
        gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        final JLabel datasetLabel = new JLabel("Dataset:");
        datasetLabel.setFont(FontConstants.DIALOG12_BOLD);
        this.profileLabel = new JLabel();
        this.messageLabel = new JLabel();

        add(datasetLabel, createGridbagConstraints(0, 0));
        add(profileLabel, createGridbagConstraints(1, 0));
        // Sits under the profile text in the same column, leaving the cell below "Dataset:" empty.
        add(messageLabel, createGridbagConstraints(1, 1));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    }

    private GridBagConstraints createGridbagConstraints(int gridx, int gridy) {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 5, 5);
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        return gbc;

    }

    /**
     * Update the panel with a new profile.
     * 
     * @param numberOfChips
     *            the number of chips in the data selection
     * @param sampleUnit
     *            the sample unit setting (chip/sample)
     * @param experimentNbr
     *            the selected experiment number
     * @param chipSelectionName
     *            the name of the current data selection
     */
    public void setDataset(final int numberOfChips, final String sampleUnit, final String experimentNbr,
            String chipSelectionName) {
        // The trailing spaces are part of the label text and widen it past the end of the
        // sentence.
        profileLabel.setText(String.format(DATASET_TEXT, numberOfChips, sampleUnit, experimentNbr, chipSelectionName)
                + "            ");
    }

    /**
     * Update with info messages derived from the number of chips in the data selection. E.g. too many or too few
     * samples for the analysis
     * 
     * @param numberOfChips
     *            the number of chips in the data selection
     */
    public void setMessage(int numberOfChips) {
        // Cleared first, so a count inside the limits removes a warning left by an earlier call.
        messageLabel.setText(null);
        if (numberOfChips > DimensionReductionTool.MAX_NUM_CHIPS) {
            messageLabel.setText(StringUtils.getHTML(String.format(SAMPLES_MAX_LIMIT_MSG,
                    DimensionReductionTool.MAX_NUM_CHIPS)));
        }
        // Checked after the maximum, so if both limits matched, the minimum message would win.
        // With 4 and 2000 at most one applies, and any count from 4 to 2000 shows nothing.
        if (numberOfChips < DimensionReductionTool.MIN_NUM_CHIPS) {
            messageLabel.setText(StringUtils.getHTML(String.format(SAMPLES_MIN_LIMIT_MSG,
                    DimensionReductionTool.MIN_NUM_CHIPS)));
        }
    }

}
