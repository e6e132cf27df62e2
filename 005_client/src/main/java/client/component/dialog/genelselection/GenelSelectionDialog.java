/*
 * Modal dialog that lets the user pick genels from a search result for one organism. The
 * constructor groups the result's aliases by genel type and builds the type, naming scheme and
 * platform panels plus a GenelSelectionTablesPanel holding the tables. It then wires them
 * together: a type change swaps the table and rebuilds the filter lists, a filter choice narrows
 * the table rows, and any check change refreshes the selected count. updateCounts enables OK only
 * while the selection holds at least minGenels and passes the limit check. Callers read the
 * outcome through getSelected, getGenelType and getSelectedNamingSchemes.
 */
package client.component.dialog.genelselection;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.component.dialog.NamingSchemePanel;
import client.component.dialog.OrganismPanel;
import client.component.dialog.PlatformPanel;
import client.formatter.PlatformFormatter;
import client.preferences.Preferences;
import client.transfer.SearchResult;
import client.util.AliasGenelUtils;
import client.util.LimitUtils;

import constant.GenelTypes;

import domain.category.comparator.NamingSchemeComparator;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import util.OrganismUtils;
import util.StringUtils;
import util.lang.Pair;

public class GenelSelectionDialog extends ModalDialog {

	private static final String TITLE = "Gene Selection";
	private static final String TEXT_FILTER = "Filter:";
	private static final String TEXT_GENELS_FOUND = "Following genes have been found:";
	private static final String TEXT_SELECTED = "<html>Selected: <b>%d</b></html>";
	private static final int DIALOG_WIDTH = 800;
	private static final int DIALOG_HEIGHT = 450;
	private static final int LABEL_WIDTH = 65;

	// DATA
	private final Genevestigator genevestigator;
	/**
	 * Lowest number of selected genels for which OK is enabled; zero or less leaves only the upper
	 * limit in effect.
	 */
	private final int minGenels;
	/**
	 * Upper limit, read once from the data service when the dialog is built and handed with
	 * newSelection to LimitUtils on every count update.
	 */
	private final int maxGenels;
	private final boolean newSelection;
	/**
	 * May be null when the preferences hold no naming scheme for the organism; used only to order
	 * the naming scheme filter list.
	 */
	private final NamingScheme preferredNamingScheme;

	// COMPONENTS
	private final OrganismPanel organismPanel;
	private final GenelTypePanel genelTypePanel;
	private final NamingSchemePanel namingSchemePanel;
	private final PlatformPanel platformPanel;
	private final GenelSelectionTablesPanel genelSelectionTablesPanel;
	private final JLabel selectedGenelsLabel;
	private final JLabel validationMessageLabel;

	/**
	 * selectGenels checks every row of the starting table once setup is done; newSelection only
	 * affects the limit check and its message.
	 */
	public GenelSelectionDialog(Genevestigator genevestigator, Organism organism, SearchResult searchResult, int minGenels, boolean newSelection, boolean selectGenels) {
		super(genevestigator.getMainPanel(), TITLE);

		this.genevestigator = genevestigator;
		this.minGenels = minGenels;
		this.maxGenels = genevestigator.getDataService().getLimitGeneSelection();
		this.newSelection = newSelection;

		// Get the preferences
		Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
		preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);

		// Organism panel
		organismPanel = new OrganismPanel(Arrays.asList(organism), LABEL_WIDTH);
		// Only one organism is offered and the panel is disabled, so it just shows which organism
		// the genels belong to.
		organismPanel.setEnabled(false);

		// Get all the aliases by genel type
		Map<GenelType, Map<Genel, List<Alias>>> aliasesByGenelByGenelType = AliasGenelUtils.createMapByGenelType(searchResult.getAliasesByGenel());

		// Genel type panel
		Map<GenelType, Integer> genelsByGenelType = AliasGenelUtils.getGenelsCountByGenelType(aliasesByGenelByGenelType);
		// The type choices come with the number of genels found for each type.
		genelTypePanel = new GenelTypePanel(genelsByGenelType);

		// Naming scheme panel
		namingSchemePanel = new NamingSchemePanel(Collections.emptyList(), 100);

		// Platform panel
		platformPanel = new PlatformPanel(Collections.emptyList(), new PlatformFormatter("(Any)"), LABEL_WIDTH);

		// Get the unmatched search terms
		Map<GenelType, Set<String>> unmatchedSearchTermsByGenelType = AliasGenelUtils.getUnmatchedSearchTermsByGenelType(aliasesByGenelByGenelType, searchResult.getAliasesBySearchTerm());

		// Table panel
		genelSelectionTablesPanel = new GenelSelectionTablesPanel(genevestigator, organism, aliasesByGenelByGenelType, unmatchedSearchTermsByGenelType, searchResult.getPlatformsByGenel());

		// Selected genels panel
		selectedGenelsLabel = new JLabel();

		// Validation message
		validationMessageLabel = new JLabel();
		validationMessageLabel.setForeground(Color.RED);

		// Layout
		JPanel contentPanel = new JPanel(new MigLayout("wrap 1, hidemode 2", "[l, grow]", "[c]"));
		contentPanel.add(new JLabel(TEXT_GENELS_FOUND));
		// "split 2" puts the organism and type panels on one row, and "split 3" below does the
		// same for the filter label and both filter panels. hidemode 2 lets the platform panel
		// take no space while it is hidden.
		contentPanel.add(organismPanel, "split 2");
		contentPanel.add(genelTypePanel);
		contentPanel.add(new JLabel(TEXT_FILTER), "width " + LABEL_WIDTH + ", split 3");
		contentPanel.add(namingSchemePanel);
		contentPanel.add(platformPanel);
		// "push, grow" gives the tables panel all spare space when the dialog is resized.
		contentPanel.add(genelSelectionTablesPanel, "push, grow");
		contentPanel.add(selectedGenelsLabel);
		contentPanel.add(validationMessageLabel, "gapleft 5");

		// Orphaned aliases
		if (searchResult.getOrphanedAliasCaptions().size() > 0) {
			contentPanel.add(new JLabel("The search terms matched the following deprecated or incompatible aliases: "));
			contentPanel.add(new JLabel(StringUtils.getHTML("<b>" + StringUtils.join(searchResult.getOrphanedAliasCaptions(), ", ", 60) + "</b>")), "gapleft 5");
		}

		addContentPanel(contentPanel);

		// Listeners
		genelTypePanel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Get the genel type
				GenelType genelType = genelTypePanel.getGenelType();
				// Goes through setGenelType so the filter lists and counts follow the newly chosen
				// type.
				setGenelType(genelType);
			}

		});
		genelSelectionTablesPanel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Fires on check changes in the tables, keeping the count label, validation
				// message and OK button current.
				updateCounts();
			}

		});
		namingSchemePanel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Both filters are always applied together, each using the other panel's current
				// value, so changing one keeps the other in force.
				applyFilters();
			}

		});
		platformPanel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				applyFilters();
			}

		});

		// Get the preferred genel type
		GenelType preferredGenelType = preferences.getGenelType();
		// AliasGenelUtils picks the starting type from the grouped aliases, taking the type stored
		// in the preferences into account.
		GenelType genelType = AliasGenelUtils.getFirstNonEmptyGenelType(aliasesByGenelByGenelType, preferredGenelType);
		// updateFilters and updateCounts are called directly below, so the filter lists and count
		// are filled even if this call raises no change event.
		genelTypePanel.setGenelType(genelType);

		// Update the naming scheme/platform filter models
		updateFilters();

		// Counts
		updateCounts();

		// Select all?
		if (selectGenels) {
			// Runs last, once the table for the starting type is in place, so it checks the rows
			// of that table.
			genelSelectionTablesPanel.setSelectAll(true);
		}

		// Set the dimensions
		Dimension size = new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Using the same size as minimum and preferred makes pack open the dialog at 800 by 450
		// and keeps it from shrinking below that.
		setMinimumSize(size);
		setPreferredSize(size);
		pack();
	}

	public GenelType getGenelType() {
		return genelSelectionTablesPanel.getGenelType();
	}

	public void setGenelType(GenelType genelType) {
		// The table panel must change first because updateFilters and updateCounts read their
		// naming schemes, platforms and selection from it.
		genelSelectionTablesPanel.setGenelType(genelType);

		updateFilters();
		updateCounts();
	}

	public List<Genel> getSelected() {
		return genelSelectionTablesPanel.getSelected();
	}

	public List<NamingScheme> getSelectedNamingSchemes() {
		return genelSelectionTablesPanel.getSelectedNamingSchemes();
	}

	/**
	 * Rebuilds both filter drop-downs from the naming schemes and platforms of the current table,
	 * each with a leading null entry; for platforms, PlatformFormatter shows that entry as
	 * "(Any)".
	 */
	private void updateFilters() {
		// Naming scheme filter
		Pair<Set<NamingScheme>, Set<Platform>> namingSchemesPlatforms = genelSelectionTablesPanel.getNamingSchemesPlatforms();
		List<NamingScheme> namingSchemes = new ArrayList<>(namingSchemesPlatforms.getFirst());
		// The sort order comes from NamingSchemeComparator, which is given the preferred scheme;
		// that scheme may be null.
		namingSchemes.sort(new NamingSchemeComparator(preferredNamingScheme));
		// The null entry is added after sorting, so it stays first and never reaches the
		// comparator; the platform list below follows the same order of steps.
		namingSchemes.add(0, null);
		namingSchemePanel.updateModel(namingSchemes);

		// Platform filter
		List<Platform> platforms = new ArrayList<>(namingSchemesPlatforms.getSecond());
		Organism organism = organismPanel.getSelected();
		platforms = OrganismUtils.sortPlatformsForOrganism(organism, platforms);
		// Any
		platforms.add(0, null);
		// Platforms only matter for probeset genels, matching GenelSelectionTable, which drops its
		// platform column for every other type.
		platformPanel.setVisible(GenelTypes.PROBESET.equals(genelSelectionTablesPanel.getGenelType()));
		platformPanel.updateModel(platforms);
	}

	private void updateCounts() {
		// Selected genels
		List<Genel> selectedGenels = getSelected();
		int numSelectedGenels = selectedGenels.size();
		// For example, three selected genels show "Selected: 3" with the number in bold.
		selectedGenelsLabel.setText(String.format(TEXT_SELECTED, numSelectedGenels));

		// Validations
		boolean hasMinRequiredGenels = numSelectedGenels >= minGenels;
		// The limit check receives the genels themselves, not just their count, along with
		// newSelection; its rules live in LimitUtils.
		boolean isLimitSatisfied = LimitUtils.isLimitSatisfied(genevestigator, selectedGenels, maxGenels, newSelection);
		validationMessageLabel.setText(LimitUtils.getValidationMessage(hasMinRequiredGenels, minGenels, isLimitSatisfied, maxGenels, newSelection));
		// okButton comes from ModalDialog; both checks must hold for it to be enabled.
		okButton.setEnabled(hasMinRequiredGenels && isLimitSatisfied);
	}

	private void applyFilters() {
		// Either value may be the leading null entry that updateFilters adds.
		NamingScheme namingScheme = namingSchemePanel.getSelected();
		Platform platform = platformPanel.getSelected();
		genelSelectionTablesPanel.applyFilter(namingScheme, platform);
	}

}
