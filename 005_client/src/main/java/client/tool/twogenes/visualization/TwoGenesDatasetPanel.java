/*
 * Shows a white header panel with text labels above a two-genes view. The first row names the
 * dataset, the second names the search-space genel type, and the third shows the plotted genes or
 * a count of found measures. Callers fill the labels through the setters after construction. They
 * can hide the search-space row and the genes row independently.
 */
package client.tool.twogenes.visualization;

import client.component.GVPanel;
import client.constant.FontConstants;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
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

public class TwoGenesDatasetPanel extends GVPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Fills in the X item name, the Y item name and the selection name, in that order.
	 */
	private static final String SHOWING_GENES_FORMAT = "%s against %s on selection: %s";

	private JLabel datasetLabel;
	private JLabel profileLabel;
	private JLabel searchSpaceLabel;
	private JLabel genelTypeLabel;

	private JLabel genesLabel;

	/**
	 * Defaults to a hidden search-space row and a visible genes label.
	 */
	public TwoGenesDatasetPanel() {
		this(false, true);
	}

	public TwoGenesDatasetPanel(boolean searchSpaceVisible, boolean measureVisible) {
		super(Color.WHITE);
		// The trailing column and row get weight Double.MIN_VALUE, so they take up any extra space
		// and the labels stay packed to the top left.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		datasetLabel = new JLabel("Dataset:");
		datasetLabel.setFont(FontConstants.DIALOG12_BOLD);
		profileLabel = new JLabel();

		searchSpaceLabel = new JLabel("Search Space:");
		searchSpaceLabel.setFont(FontConstants.DIALOG12_BOLD);
		genelTypeLabel = new JLabel();
		genesLabel = new JLabel();

		add(datasetLabel, createGridbagConstraints(0, 0));
		add(profileLabel, createGridbagConstraints(1, 0));
		add(searchSpaceLabel, createGridbagConstraints(0, 1));
		add(genelTypeLabel, createGridbagConstraints(1, 1));
		// The genes label sits only in the second column, leaving the first cell of its row empty.
		add(genesLabel, createGridbagConstraints(1, 2));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		// Visibility is applied only after every label is added, so hidden rows are still laid out
		// in the grid.
		setSearchSpaceVisible(searchSpaceVisible);
		setMeasureVisible(measureVisible);
	}

	private GridBagConstraints createGridbagConstraints(int gridx, int gridy) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		return gbc;
	}

	/**
	 * For example, 12 categories, a category description of "samples" and a selection named "A"
	 * produce "12 samples from data selection: A", followed by trailing spaces.
	 */
	public void setProfileDataset(int numberOfCategories, Profile profile, ChipSelection chipSelection) {
		String categoryDescription = TextUtils.getCategoryDescription(profile, chipSelection.getPlatform().getTechnology());
		profileLabel.setText(String.format("%d %s from data selection: %s", numberOfCategories, categoryDescription,
				chipSelection.getName()) + "            ");
	}

	public void setSearchSpaceGenelType(GenelType genelType) {
		genelTypeLabel.setText(genelType.getCaption());
	}

	/**
	 * This setter and setFoundMeasures share the genes label, so whichever runs last sets its
	 * text.
	 */
	public void setGenesDataset(String nameMeasureItemX, String nameMeasureItemY, String selectionName) {
		genesLabel.setText(String.format(SHOWING_GENES_FORMAT, nameMeasureItemX, nameMeasureItemY, selectionName)
				+ "            ");
	}

	/**
	 * For example, three measure items whose genel collection has size 2, with caption "Gene",
	 * produce "Found 3 measure(s) of 2 gene(s)". An empty list produces "No gene(s) found." and
	 * skips the genel count.
	 */
	public void setFoundMeasures(List<MeasureItem> measureItems, GenelType genelType) {
		int numMeasures = measureItems.size();
		if (numMeasures > 0) {
			int numGenels = MeasureItem.getGenels(measureItems).size();
			genesLabel.setText(String.format("Found %d measure(s) of %d %s(s)", numMeasures, numGenels,
					genelType.getCaption().toLowerCase()));
		} else {
			genesLabel.setText(String.format("No %s(s) found.", genelType.getCaption().toLowerCase()));
		}
	}

	public void setSearchSpaceVisible(boolean isVisible) {
		searchSpaceLabel.setVisible(isVisible);
		genelTypeLabel.setVisible(isVisible);
	}

	public void setMeasureVisible(boolean isVisible) {
		genesLabel.setVisible(isVisible);
	}

}
