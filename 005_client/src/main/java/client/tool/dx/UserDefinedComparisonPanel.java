/*
 * Displays a read-only summary of one comparison on a white panel: dataset, comparison number, the
 * two groups, an optional paired-design hint and the search-space genel type. The labels are laid
 * out once in a GridBagLayout, with bold titles in column 0 and values in column 1. Callers then
 * fill them through the setters, which only change label text or visibility. The panel registers
 * itself with a GVToolTip and forwards action listeners to its edit button.
 */
package client.tool.dx;

import client.component.GVButton;
import client.component.GVPanel;
import client.constant.FontConstants;
import client.tooltip.GVToolTip;
import client.util.dx.ComparisonType;

import domain.mapping.GenelType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class UserDefinedComparisonPanel extends GVPanel {
	private static final long serialVersionUID = 1L;
	private static final String GROUP = "Group";
	private static final String COMPARISON = "Comparison:";

	private JLabel datasetTitleLabel;
	private JLabel dataSetContentLabel;
	private JLabel searchSpaceLabel;
	private JLabel genelTypeLabel;
	private JLabel comparisonTitleLabel;
	private JLabel treatmentContentLabel;
	private JLabel controlContentLabel;
	private JLabel designInfoLabel;
	private GVButton editButton;

	/**
	 * A JLabel whose preferred width is capped, so long text cannot widen its grid column beyond
	 * maximumWidth pixels.
	 */
	private static class LimitedWidthLabel extends JLabel {
		private static final long serialVersionUID = 1L;

		private int maximumWidth;

		public LimitedWidthLabel(int maximumWidth) {
			this.maximumWidth = maximumWidth;
		}

		@Override
		public Dimension getPreferredSize() {
			// Height comes from the label's maximum size, and width is the smaller of that width
			// and the cap. With a cap of 800, text needing 1200 px is reported as 800 px wide.
			Dimension preferredSize = super.getMaximumSize();
			return new Dimension(Math.min(preferredSize.width, maximumWidth), preferredSize.height);
		}
	}

	public UserDefinedComparisonPanel() {
		super(Color.WHITE);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		datasetTitleLabel = new JLabel("Dataset:");
		datasetTitleLabel.setFont(FontConstants.DIALOG12_BOLD);

		dataSetContentLabel = new LimitedWidthLabel(800);

		searchSpaceLabel = new JLabel("Search Space:");
		searchSpaceLabel.setFont(FontConstants.DIALOG12_BOLD);

		genelTypeLabel = new JLabel();

		comparisonTitleLabel = new JLabel(COMPARISON);
		comparisonTitleLabel.setFont(FontConstants.DIALOG12_BOLD);

		treatmentContentLabel = new LimitedWidthLabel(800);
		
		controlContentLabel = new LimitedWidthLabel(800);
		
		designInfoLabel = new JLabel();

		editButton = new GVButton("Edit");

		// Grid rows are: 0 dataset, 1 comparison title with group A, 2 group B, 3 design hint, 4
		// search space. Only the dataset value spans two columns.
		add(datasetTitleLabel, createGridbagConstraints(0, 0));
		GridBagConstraints gbc = createGridbagConstraints(1, 0);
		gbc.gridwidth = 2;
		add(dataSetContentLabel, gbc);

		add(comparisonTitleLabel, createGridbagConstraints(0, 1));
		add(treatmentContentLabel, createGridbagConstraints(1, 1));
		add(controlContentLabel, createGridbagConstraints(1, 2));
		add(designInfoLabel, createGridbagConstraints(1, 3));
	
		add(searchSpaceLabel, createGridbagConstraints(0, 4));
		add(genelTypeLabel, createGridbagConstraints(1, 4));

		GVToolTip toolTip = new GVToolTip();
		toolTip.setComponent(this);

		// Adds 10 px of empty space below the panel.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
	}

	/**
	 * Every cell is left-aligned, with 5 px of space below it and to its right. Only the grid
	 * position varies between calls.
	 */
	private GridBagConstraints createGridbagConstraints(int gridx, int gridy) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		return gbc;
	}

	public void setDataSetContent(String content) {
		// Appends a run of spaces after the given text, as setGroupsContent also does.
		dataSetContentLabel.setText(content + "            ");
	}

	public void setSearchSpaceGenelType(GenelType genelType) {
		// A null genelType throws NullPointerException here.
		genelTypeLabel.setText(genelType.getCaption());
	}

	public void setComparisonNbr(int comparisonNbr) {
		// For example, 3 gives "Comparison: (3)".
		comparisonTitleLabel.setText(COMPARISON + " (" + comparisonNbr + ")");
	}

	public void setGroupsContent(String group1, String group2) {
		// Group A shows the first argument and group B the second, each prefixed with GROUP and
		// its letter.
		treatmentContentLabel.setText(GROUP + " A " + group1 + "            ");
		controlContentLabel.setText(GROUP  + " B " + group2 + "            ");
	}

	public void setTooltip(String tooltipText) {
		setToolTipText(tooltipText);
	}

	public void setDesignInfoLabel(ComparisonType comparisonType) {
		// The hint text is always set, but the label is visible only for paired designs, so row 3
		// stays hidden otherwise.
		designInfoLabel.setText(DifferentialExpressionTool.getPairedDesignHint(comparisonType));
		designInfoLabel.setVisible(comparisonType.isPairedDesign());
	}
	
	/**
	 * Listeners are attached to the Edit button created in the constructor.
	 */
	public void addActionListener(ActionListener listener) {
		editButton.addActionListener(listener);
	}
}
