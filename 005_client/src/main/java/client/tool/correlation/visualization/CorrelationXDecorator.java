/*
 * Header panel of the correlation view, laid out with MigLayout in three rows. The rows show the
 * dataset description, the lead item with a button that runs the supplied action, and a red
 * warning line. The setters only replace label text, so they can be called again whenever the
 * selections change.
 */
package client.tool.correlation.visualization;

import client.chart.XDecorator;
import client.component.GVButton;
import client.constant.ColorConstants;
import client.constant.FontConstants;
import client.dsl.DataService;
import client.formatter.Formatter;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.preferences.Preferences;
import client.util.TextUtils;

import domain.category.Profile;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class CorrelationXDecorator extends XDecorator {

	private static final long serialVersionUID = 1L;
	private static final String TEXT_TARGET_GENEL = "Lead %s:";
	private static final String TEXT_SELECTION = "%s from selection: %s";
	private static final Insets BUTTON_MARGINS = new Insets(6, 10, 6, 10);


	private Formatter<MeasureItem> measureItemformatter;
	private JLabel targetGenelLabel;
	private JLabel targetLabel;
	private JLabel profileLabel;
	private JLabel warningLabel;

	public CorrelationXDecorator(DataService dataService, Preferences preferences, Action chooseTargetMeasureAction) {
		this.measureItemformatter = new MeasureItemFormatter(dataService, preferences);
		JLabel datasetLabel = new JLabel("Dataset:");
		datasetLabel.setFont(FontConstants.DIALOG12_BOLD);
		profileLabel = new JLabel();
		targetGenelLabel = new JLabel();
		targetGenelLabel.setFont(FontConstants.DIALOG12_BOLD);
		targetLabel = new JLabel();
		GVButton chooseButton = new GVButton(chooseTargetMeasureAction);
		chooseButton.setContentMargins(BUTTON_MARGINS);
		warningLabel = new JLabel();
		warningLabel.setForeground(ColorConstants.COLOR_RED);
		setLayout(new MigLayout());
		// "split 2" shares the first cell between the dataset caption and its text, and "wrap"
		// ends the row.
		add(datasetLabel, "split 2");
		add(profileLabel, "wrap");
		// The second row splits one cell into three parts: the genel caption, the lead item text
		// and the choose button.
		add(targetGenelLabel, "split 3");
		add(targetLabel);
		add(chooseButton, "wrap");
		add(warningLabel);
	}

	/**
	 * Fills the bold caption from the selection's genel type caption, and fills the text with the
	 * formatted lead item and the selection name followed by twelve trailing spaces.
	 */
	public void setTargetMeasureItem(MeasureItem targetMeasureItem, GenelSelection genelSelection) {
		targetGenelLabel.setText(String.format(TEXT_TARGET_GENEL, genelSelection.getGenelType().getCaption()));
		targetLabel.setText(
			String.format(
				TEXT_SELECTION,
				measureItemformatter.getText(targetMeasureItem),
				genelSelection.getName()
			) + "            "
		);
	}

	public void setProfileDataset(int numberOfCategories, Profile profile, ChipSelection chipSelection) {
		// The category wording depends on both the profile and the technology of the data
		// selection's platform.
		String categoryDescription = TextUtils.getCategoryDescription(profile, chipSelection.getPlatform().getTechnology());
		profileLabel.setText(
			String.format(
				"%d %s from data selection: %s",
				numberOfCategories,
				categoryDescription,
				chipSelection.getName()
			) + "            "
		);
	}

	/**
	 * The new text replaces any earlier warning, and an empty string leaves the label blank.
	 */
	public void setWarning(String warning) {
		warningLabel.setText(warning);
	}

}
