/*
 * Builds a modal dialog where the user picks orthologs from a tree grouped under their source
 * genels and names the new selection. The constructor wires an OrthologSelectionPanel to this
 * dialog through a change listener, so every selection change reruns updateCounts. updateCounts
 * refreshes the counter, the red validation message and the OK button. Source genels with an empty
 * ortholog set are listed under the tree rather than in it. After the dialog closes, callers read
 * the result through getSelectionName and getGenels.
 */
package client.component.dialog.ortholog;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.component.dialog.SelectionNamePanel;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.orthologs.OrthologUtils;
import client.util.LimitUtils;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

public class OrthologSelectionDialog extends ModalDialog {

	private static final int DIALOG_PREFERRED_WIDTH = 410;
	private static final int DIALOG_PREFERRED_HEIGHT = 600;

	private static final String LIMIT_EXCEEDED = "The number of orthologs exceeds the limit.<br>Please choose at most %d orthologs:";
	private static final String TEXT_ORTHOLOG_FOUND = "Following orthologs have been found:";
	private static final String NO_ORTHOLOG = "No orthologs were found for:";

	private Genevestigator genevestigator;
	private int maxGenels;
	private OrthologSelectionPanel orthologSelectionPanel;
	private SelectionNamePanel selectionNamePanel;
	private JLabel validationMessageLabel;

	public OrthologSelectionDialog(Genevestigator genevestigator, Organism sourceOrganism,
		Map<Genel, Set<Genel>> orthologousGenelsByGenel, Organism targetOrganism, int orthologCount) {

		super(genevestigator.getMainPanel(), "Ortholog Selection");
		this.genevestigator = genevestigator;
		// Read once here and used both for the title choice below and by every later updateCounts
		// call.
		maxGenels = genevestigator.getDataService().getLimitGeneSelection();
		// Within the limit, the plain title is used and the panel selects everything up front. For
		// example, with a limit of 50 and 80 orthologs, the title becomes the HTML warning asking
		// for at most 50 and nothing starts selected.
		String contentTitle =
			(orthologCount <= maxGenels) ? TEXT_ORTHOLOG_FOUND
				: StringUtils.getHTML(String.format(LIMIT_EXCEEDED, maxGenels));
		orthologSelectionPanel = new OrthologSelectionPanel(genevestigator, contentTitle, orthologousGenelsByGenel,
			orthologCount <= maxGenels);
		selectionNamePanel = new SelectionNamePanel(-1);
		selectionNamePanel.setCounterDescriptionLabel("Total selected IDs:");

		JLabel noOrthologNameLabel = new JLabel(NO_ORTHOLOG);
		JLabel noOrthologTextLabel = new JLabel();
		List<Genel> genelsWithoutOrthologs = getGenelsWithoutOrthologs(orthologousGenelsByGenel);
		// True when at least one source genel has no orthologs. It toggles both labels, and
		// hidemode 3 in the layout then frees their space when they are hidden.
		boolean hasNoOrthologs = !genelsWithoutOrthologs.isEmpty();
		if (hasNoOrthologs) {
			noOrthologTextLabel.setText(StringUtils.getHTML("<b>"
				+ OrthologUtils.getTextForGenelsWithoutOrthologs(genevestigator, sourceOrganism, genelsWithoutOrthologs)
				+ "</b>"));
		}
		noOrthologNameLabel.setVisible(hasNoOrthologs);
		noOrthologTextLabel.setVisible(hasNoOrthologs);

		validationMessageLabel = new JLabel();
		validationMessageLabel.setForeground(Color.RED);

		JPanel contentPanel = new JPanel(new MigLayout("hidemode 3, fillx, insets 5 5 5 5, wrap 1", "[l]", "[c]"));
		contentPanel.add(orthologSelectionPanel, "grow, push");
		contentPanel.add(noOrthologNameLabel);
		contentPanel.add(noOrthologTextLabel, "gapleft 5, gapbottom 5");
		contentPanel.add(selectionNamePanel, "growx");
		contentPanel.add(validationMessageLabel);
		addContentPanel(contentPanel);

		setPreferredSize(new Dimension(DIALOG_PREFERRED_WIDTH, DIALOG_PREFERRED_HEIGHT));
		// Registered only after the panel is built, so a select-all done inside the panel's
		// constructor never reaches this listener.
		orthologSelectionPanel.addSelectionChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				updateCounts();
			}
		});

		String defaultName = SelectionNameGenerator.peek(new GenelSelectionNamingRule(targetOrganism));
		selectionNamePanel.setDirty(false);
		selectionNamePanel.setSelectionName(defaultName);
		// Needed for the first count, because any initial select-all happened before the listener
		// above existed.
		updateCounts();
		pack();
	}

	public String getSelectionName() {
		return selectionNamePanel.getSelectionName();
	}

	public List<Genel> getGenels() {
		return orthologSelectionPanel.getGenels();
	}

	/**
	 * Recomputes everything from the panel's current selection. OK is enabled only when at least
	 * one genel is selected and LimitUtils reports the selection within maxGenels.
	 */
	private void updateCounts() {
		List<Genel> genels = getGenels();

		int selectedGenels = genels.size();
		selectionNamePanel.setCounterLabel(StringUtils.getHTML("<b>" + Integer.toString(selectedGenels) + "</b>"));

		boolean hasMinRequiredGenels = selectedGenels >= 1;
		boolean isLimitStaisfied = LimitUtils.isLimitSatisfied(genevestigator, genels, maxGenels, true);
		validationMessageLabel.setText(LimitUtils.getValidationMessage(hasMinRequiredGenels, 1,
			isLimitStaisfied, maxGenels, true));

		okButton.setEnabled(hasMinRequiredGenels && isLimitStaisfied);
	}

	/**
	 * Every key must map to a non-null set, or isEmpty throws. The result follows the map's key
	 * iteration order.
	 */
	private List<Genel> getGenelsWithoutOrthologs(Map<Genel, Set<Genel>> orthologousGenelByGenel) {

		List<Genel> genelsWithNoOrthologs = new ArrayList<Genel>();
		for (Genel genel : orthologousGenelByGenel.keySet()) {
			if (orthologousGenelByGenel.get(genel).isEmpty()) {
				genelsWithNoOrthologs.add(genel);
			}
		}
		return genelsWithNoOrthologs;
	}
}
