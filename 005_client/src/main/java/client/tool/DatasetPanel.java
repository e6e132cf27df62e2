package client.tool;

import client.component.GVPanel;
import client.constant.FontConstants;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.util.TextUtils;

import domain.category.Profile;
import domain.mapping.GenelType;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Simple component for displaying the current dataset (symbolic name, search space) to the user. Positioned on top, above
 * the main panels
 */
public class DatasetPanel extends GVPanel {
	private static final long serialVersionUID = 1L;

	private JLabel datasetLabel;
	private JLabel profileLabel;
	private JLabel searchSpaceLabel;
	private JLabel genelTypeLabel;
	private JLabel measureLabel;
	private JLabel warningLabel;

	/**
	 * Instantiates this panel without showing the search space information, but showing the measure information
	 */
	public DatasetPanel() {
		this(false, true);
	}

	/**
	 * Instantiates this panel, displaying based on the given parameters.
	 * @param searchSpaceVisible true if the search space component must be visible, false otherwise
	 * @param measureVisible true if the measure component must be visible, false otherwise
	 */
	public DatasetPanel(boolean searchSpaceVisible, boolean measureVisible) {
		super(Color.WHITE);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// These arrays cover three columns and rows. The warning in row 3 falls outside them and
		// uses default sizing.
		gridBagLayout.columnWidths = new int[] {0, 0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0};
		gridBagLayout.columnWeights = new double[] {0.0, 0.0,  Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		datasetLabel = new JLabel("Dataset:");
		datasetLabel.setFont(FontConstants.DIALOG12_BOLD);
		profileLabel = new JLabel();
		searchSpaceLabel = new JLabel("Search Space:");
		searchSpaceLabel.setFont(FontConstants.DIALOG12_BOLD);
		genelTypeLabel = new JLabel();
		
		// Hidden until setWarningVisible(true) is called.
		warningLabel = new JLabel("Same target and base categories selected. Please include more base categories or exclude some target categories.");
		warningLabel.setForeground(Color.RED);
		warningLabel.setVisible(false);

		measureLabel = new JLabel();

		add(datasetLabel, createGridbagConstraints(0, 0));
		add(profileLabel, createGridbagConstraints(1, 0));
		add(searchSpaceLabel, createGridbagConstraints(0, 1));
		add(genelTypeLabel, createGridbagConstraints(1, 1));
		// Placement follows the grid, not add order. The warning goes in row 3, below the measure
		// row, spanning both columns.
		add(warningLabel, createSpanningGridbagConstraints(0, 3, 2));
		// Column 0 of row 2 is left empty, so the measure text lines up with the other values
		// rather than with the captions.
		add(measureLabel, createGridbagConstraints(1, 2));
		// Leaves a 10 px gap below the panel.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		
		// Runs after all labels exist and have been added, since both setters touch them.
		setSearchSpaceVisible(searchSpaceVisible);
		setMeasureVisible(measureVisible);
	}

	private GridBagConstraints createGridbagConstraints(int gridx, int gridy) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		// 5 px gap to the right of and below every cell.
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		return gbc;
	}

	private GridBagConstraints createSpanningGridbagConstraints(int gridx, int gridy, int spanOver) {
		GridBagConstraints gbc = createGridbagConstraints(gridx, gridy);
		gbc.gridwidth = spanOver;
		return gbc;
	}

	/**
	 * Sets the information for the dataset being made.
	 * 
	 * @param numberOfCategories
	 *            the number of categories in the dataset
	 * @param profile
	 *            the profile used to describe the categories
	 * @param chipSelection
	 *            the data selection of the dataset
	 */
	public void setProfileDataset(int numberOfCategories, Profile profile, ChipSelection chipSelection) {
		// chipSelection and its platform must be non-null.
		String categoryDescription = TextUtils.getCategoryDescription(profile, chipSelection.getPlatform().getTechnology());
		setDatasetDescription(numberOfCategories, categoryDescription, chipSelection.getName());
	}
	
	/**
	 * Sets the information for the description of the dataset.
	 * 
	 * @param numberOfCategories
	 *            the number of categories in the dataset
	 * @param categoryDescription
	 *            how the categories are described
	 * @param dataSelectionName
	 *            the name of the data selection
	 */
	public void setDatasetDescription(int numberOfCategories, String categoryDescription, String dataSelectionName) {
		// E.g. 3, "d" and "s" give "3 d from data selection: s" followed by padding spaces, which
		// widen the label's preferred size.
		profileLabel.setText(String.format("%d %s from data selection: %s", numberOfCategories, categoryDescription, dataSelectionName) + "            ");
	}
	
	/**
	 * Sets the GenelType being searched for in the search space.
	 * 
	 * @param genelType
	 *            the genel type being searched for
	 */
	public void setSearchSpaceGenelType(GenelType genelType) {
		genelTypeLabel.setText(genelType.getCaption());
	}
	
	/**
	 * Sets the information for the measures being shown.
	 * 
	 * @param measureItems
	 *            the list of measure items shown
	 * @param genelSelection
	 *            the genel selection being shown
	 */
	public void setMeasureDataset(List<MeasureItem> measureItems, GenelSelection genelSelection) {
		int numMeasures = measureItems.size();
		int numGenels = MeasureItem.getGenels(measureItems).size();
		// E.g. 4 items whose genels number 2, caption "Gene", selection "A" give "Showing 4
		// measure(s) of 2 gene(s) on selection: A".
		measureLabel.setText(String.format("Showing %d measure(s) of %d %s(s) on selection: %s", 
				numMeasures, numGenels, genelSelection.getGenelType().getCaption().toLowerCase(), genelSelection.getName()) + "            ");
	}
	
	/**
	 * Sets the information for the found measures
	 * 
	 * @param measureItems the list of found items
	 * @param genelType the GenelType being searched for
	 */
	public void setFoundMeasures(List<MeasureItem> measureItems, GenelType genelType) {
		int numMeasures = measureItems.size();
		// An empty list replaces the counts with a "No ... found." message.
		if (numMeasures > 0) {
			int numGenels = MeasureItem.getGenels(measureItems).size();
			measureLabel.setText(String.format("Found %d measure(s) of %d %s(s)", 
					numMeasures, numGenels, genelType.getCaption().toLowerCase()));
		} else {
			measureLabel.setText(String.format("No %s(s) found.", genelType.getCaption().toLowerCase()));
		}
	}

	/**
	 * Sets whether the search space component of this panel be shown to the user.
	 * @param isVisible
	 */
	public void setSearchSpaceVisible(boolean isVisible) {
		searchSpaceLabel.setVisible(isVisible);
		genelTypeLabel.setVisible(isVisible);
	}
	
	/**
	 * Sets whether the measure component of this panel be shown to the user.
	 * @param isVisible
	 */
	public void setMeasureVisible(boolean isVisible) {
		measureLabel.setVisible(isVisible);
	}

	/**
	 * Sets whether the warning on identical target and base categories be shown to the user.
	 * @param isVisible
	 */
	public void setWarningVisible(boolean isVisible) {
		warningLabel.setVisible(isVisible);
	}
}
