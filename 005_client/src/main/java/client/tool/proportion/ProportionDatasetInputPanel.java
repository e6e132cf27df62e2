/*
 * Builds the white input panel for the proportion tool. It shows a dataset description, two
 * type-ahead combo boxes and a red message line. The first combo box picks the column whose
 * categories are listed (X), and the second picks the column whose categories are colored (Y).
 * Both combo boxes share one listener that passes each selection event on through a
 * ListenerManager to the panel's registered listeners. setSortableColumns fills both boxes from
 * the same list with event firing switched off. Firing stays off until setEventFiringEnabled(true)
 * is called, so callers must re-enable it once they have set the selections.
 */
package client.tool.proportion;

import client.component.GVPanel;
import client.component.ListenerManager;
import client.component.WidePopupComboBox;
import client.component.table.annotation.SortableColumn;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class ProportionDatasetInputPanel extends GVPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The combo box popups show up to 16 rows before they scroll.
	 */
	private static final int MAX_POPUP_CATEGORIES = 16;
	private static final String LIST_CATEGORIES_TEXT = "List categories from:";
	private static final String COLOR_CATEGORIES_TEXT = "Color categories from:";
	/**
	 * Takes the count, the sample unit and the selection name in that order; setDataset(12,
	 * "samples", "Sel1") gives "12 samples from data selection Sel1".
	 */
	private static final String DATASET_TEXT = "%d %s from data selection %s";

	private JLabel profileLabel;
	private JLabel messageLabel;
	/**
	 * Supplies the X column, read by getSelectedColumnX.
	 */
	private WidePopupComboBox<SortableColumn> listCategories;
	/**
	 * Supplies the Y column, read by getSelectedColumnY.
	 */
	private WidePopupComboBox<SortableColumn> colorCategories;
	/**
	 * Forwards combo box events to outside listeners and can be muted while the models are
	 * refilled.
	 */
	private ListenerManager<ActionListener, ActionEvent> listenerManager;

	public ProportionDatasetInputPanel() {
		super(Color.WHITE);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		// Only the empty third column takes a weight, so extra width goes there and the labels and
		// combo boxes stay packed to the left.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		final JLabel datasetLabel = new JLabel("Dataset:");
		datasetLabel.setFont(FontConstants.DIALOG12_BOLD);
		profileLabel = new JLabel();
		final JLabel listCategoriesLabel = new JLabel(LIST_CATEGORIES_TEXT,
				JLabel.RIGHT);
		final JLabel colorCategoriesLabel = new JLabel(COLOR_CATEGORIES_TEXT,
				JLabel.RIGHT);

		listCategories = new WidePopupComboBox<SortableColumn>();
		listCategories.setModel(new DefaultComboBoxModel<SortableColumn>());
		colorCategories = new WidePopupComboBox<SortableColumn>();
		colorCategories.setModel(new DefaultComboBoxModel<SortableColumn>());

		listCategories.setMaximumRowCount(MAX_POPUP_CATEGORIES);
		colorCategories.setMaximumRowCount(MAX_POPUP_CATEGORIES);
		// SwingX autocompletion lets the user type to jump to a matching column in each combo box.
		AutoCompleteDecorator.decorate(listCategories);
		AutoCompleteDecorator.decorate(colorCategories);

		messageLabel = new JLabel();
		messageLabel.setFont(FontConstants.DIALOG12_BOLD);
		// Stays empty, and so invisible, until setMessage is given text.
		messageLabel.setForeground(Color.RED);

		add(datasetLabel, createGridbagConstraints(0, 0));
		add(profileLabel, createGridbagConstraints(1, 0));
		add(listCategoriesLabel, createGridbagConstraints(0, 1));
		add(listCategories, createGridbagConstraints(1, 1));
		add(colorCategoriesLabel, createGridbagConstraints(0, 2));
		add(colorCategories, createGridbagConstraints(1, 2));
		// Sits under the combo boxes in the value column (column 1), below the last input row.
		add(messageLabel, createGridbagConstraints(1, 3));

		// Leaves a 10-pixel gap below the panel.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		// Uses this panel as the event owner and starts with firing enabled only if the panel is
		// enabled; dispatch calls actionPerformed on each listener.
		this.listenerManager = new ListenerManager<ActionListener, ActionEvent>(
				this, isEnabled(), ActionListener::actionPerformed);

		// Passes on the original event, so listeners see the combo box that changed as its source,
		// not this panel.
		final ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// use same action event for all sources
				listenerManager.fireEvent(s -> e);
			}
		};
		listCategories.addActionListener(actionListener);
		colorCategories.addActionListener(actionListener);

	}

	public void setEventFiringEnabled(boolean enabled) {
		listenerManager.setEventFiringEnabled(enabled);
	}

	public void addActionListener(ActionListener actionListener) {
		listenerManager.addListener(actionListener);
	}

	/**
	 * Returns null when nothing is selected, for example before setSortableColumns has filled the
	 * model.
	 */
	public SortableColumn getSelectedColumnX() {
		return (SortableColumn) listCategories.getSelectedItem();
	}

	public SortableColumn getSelectedColumnY() {
		return (SortableColumn) colorCategories.getSelectedItem();
	}

	public void setSelectedColumnX(SortableColumn sortableColumn) {
		listCategories.setSelectedItem(sortableColumn);
	}

	public void setSelectedColumnY(SortableColumn sortableColumn) {
		colorCategories.setSelectedItem(sortableColumn);
	}

	/**
	 * The text is rebuilt on each call from the format string and the three arguments.
	 */
	public void setDataset(int numberOfChips, String sampleUnit,
			String chipSelectionName) {
		// pad the label text with trailing spaces
		profileLabel.setText(String.format(DATASET_TEXT, numberOfChips,
				sampleUnit, chipSelectionName) + "            ");
	}

	public void setMessage(String text) {
		messageLabel.setText(text);
	}

	public void setSortableColumns(List<SortableColumn> sortableColumns) {
		// Muting first keeps model changes made during the refill from reaching listeners; firing
		// must be turned back on by the caller.
		setEventFiringEnabled(false);
		final DefaultComboBoxModel<SortableColumn> modelX = (DefaultComboBoxModel<SortableColumn>) listCategories
				.getModel();
		modelX.removeAllElements();
		// Both models get the same column objects, in the order of the given list.
		modelX.addAll(sortableColumns);

		final DefaultComboBoxModel<SortableColumn> modelY = (DefaultComboBoxModel<SortableColumn>) colorCategories
				.getModel();
		modelY.removeAllElements();
		modelY.addAll(sortableColumns);
	}

	/**
	 * Anchors each cell to the west, with a 5-pixel gap below and to the right, so the grid keeps
	 * even spacing.
	 */
	private GridBagConstraints createGridbagConstraints(int gridx, int gridy) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		return gbc;
	}
}
