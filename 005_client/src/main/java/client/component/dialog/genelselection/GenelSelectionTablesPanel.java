/*
 * Builds a card-layout panel that holds one selectable genel table per genel type. Each card also
 * carries notes for genels that are on no platform and for search terms that matched nothing. The
 * constructor turns the alias and platform maps into table rows and fills one card per type. It
 * also forwards every table-model change of every table to the registered change listeners.
 * setGenelType picks the visible card and the table that the selection, filter and query methods
 * then use, so it must be called before them.
 */
package client.component.dialog.genelselection;

import client.base.Genevestigator;
import client.component.ListenerManager;
import client.preferences.Preferences;

import domain.category.comparator.AliasNamingSchemeComparator;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

import util.OrganismUtils;
import util.StringUtils;
import util.lang.Pair;

public class GenelSelectionTablesPanel extends JPanel {

	/**
	 * Holds one table for each genel type key of the constructor's map; the other methods read the
	 * entry for the current genelType.
	 */
	private final Map<GenelType, GenelSelectionTable> genelSelectionTableByGenelType = new HashMap<>();

	/**
	 * This stays null until setGenelType runs, and until then the methods that look up the current
	 * table get no table.
	 */
	private GenelType genelType;
	private ListenerManager<ChangeListener, ChangeEvent> listenerManager = new ListenerManager<>(this, true, ChangeListener::stateChanged);

	public GenelSelectionTablesPanel(Genevestigator genevestigator, Organism organism, Map<GenelType, Map<Genel, List<Alias>>> mapByGenelType, Map<GenelType, Set<String>> unmatchedByGenelType, Map<Genel, List<Platform>> platformsByGenel) {
		super(new CardLayout());

		Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);

		// Each card is added under its type's caption, and setGenelType later uses that caption to
		// show the card, so captions must differ between types.
		for (GenelType genelType : mapByGenelType.keySet()) {
			List<GenelSelectionTableRow> rows = createTableRows(genevestigator, organism, preferredNamingScheme, mapByGenelType.get(genelType), platformsByGenel);
			GenelSelectionTable genelSelectionTable = new GenelSelectionTable(genelType, rows, preferences);
			genelSelectionTableByGenelType.put(genelType, genelSelectionTable);

			JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0, wrap 1, hidemode 2", "[l, grow]", "[c]"));
			panel.add(new JScrollPane(genelSelectionTable), "push, grow");
			if (hasGenelsWithoutMeasures(rows)) {
				panel.add(new JLabel(String.format("* %s not represented on any platform", genelType.getCaption())));
			}
			// unmatchedByGenelType is expected to hold a set, possibly empty, for every type in
			// mapByGenelType; the two labels appear only when that set is not empty.
			Set<String> unmatched = unmatchedByGenelType.get(genelType);
			if (unmatched.size() > 0) {
				panel.add(new JLabel(String.format("No %s could be found for following search terms:", genelType.getCaption())));
				// The terms are joined with ", ", with 60 passed as the length argument to
				// StringUtils.join, and are shown in bold through HTML.
				panel.add(new JLabel(StringUtils.getHTML("<b>" + StringUtils.join(unmatched, ", ", 60) + "</b>")), "gapleft 5");
			}
			add(panel, genelType.getCaption());
		}

		// All tables share one listener, so a change in any table, including tables on hidden
		// cards, notifies the listeners with this panel as the source.
		TableModelListener tableModelListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				listenerManager.fireEvent(source -> new ChangeEvent(source));
			}
		};
		for (GenelType genelType : genelSelectionTableByGenelType.keySet()) {
			GenelSelectionTable genelSelectionTable = genelSelectionTableByGenelType.get(genelType);
			genelSelectionTable.getModel().addTableModelListener(tableModelListener);
		}
	}

	public void addChangeListener(ChangeListener listener) {
		listenerManager.addListener(listener);
	}

	public void setGenelType(GenelType genelType) {
		this.genelType = genelType;
		CardLayout cardLayout = (CardLayout) getLayout();
		cardLayout.show(this, genelType.getCaption());
	}

	public GenelType getGenelType() {
		return genelType;
	}

	/**
	 * This acts only on the table of the current genel type.
	 */
	public void setSelectAll(boolean isSelected) {
		GenelSelectionTable genelSelectionTable = genelSelectionTableByGenelType.get(genelType);
		genelSelectionTable.setSelectAll(isSelected);
	}

	public List<Genel> getSelected() {
		GenelSelectionTable genelSelectionTable = genelSelectionTableByGenelType.get(genelType);
		List<GenelSelectionTableRow> selectedRows = genelSelectionTable.getSelected();
		List<Genel> result = new ArrayList<>(selectedRows.size());
		for (GenelSelectionTableRow row : selectedRows) {
			result.add(row.getGenel());
		}
		return result;
	}

	/**
	 * The LinkedHashSet drops schemes repeated across selected rows and keeps them in first-seen
	 * order; for example, rows with [A, B] and [B, C] give [A, B, C].
	 */
	public List<NamingScheme> getSelectedNamingSchemes() {
		GenelSelectionTable genelSelectionTable = genelSelectionTableByGenelType.get(genelType);
		List<GenelSelectionTableRow> selectedRows = genelSelectionTable.getSelected();
		Set<NamingScheme> namingSchemes = new LinkedHashSet<>();
		for (GenelSelectionTableRow row : selectedRows) {
			namingSchemes.addAll(row.getNamingSchemes());
		}
		return new ArrayList<>(namingSchemes);
	}

	/**
	 * Every row of the model is read, not just the selected or filter-visible ones, so applyFilter
	 * does not change the result; the returned sets have no defined order.
	 */
	public Pair<Set<NamingScheme>, Set<Platform>> getNamingSchemesPlatforms() {
		GenelSelectionTable genelSelectionTable = genelSelectionTableByGenelType.get(genelType);
		GenelSelectionTableModel tableModel = (GenelSelectionTableModel) genelSelectionTable.getModel();
		List<GenelSelectionTableRow> rows = tableModel.getElements();
		Set<NamingScheme> namingSchemes = new HashSet<>();
		Set<Platform> platforms = new HashSet<>();
		for (GenelSelectionTableRow row : rows) {
			namingSchemes.addAll(row.getNamingSchemes());
			platforms.addAll(row.getPlatforms());
		}
		return new Pair<>(namingSchemes, platforms);
	}

	/**
	 * A null argument adds no constraint. Two filters are combined with AND, so a row must list
	 * both the scheme and the platform. With both arguments null the filter is removed and all
	 * rows show again.
	 */
	public void applyFilter(NamingScheme namingScheme, Platform platform) {
		List<RowFilter<GenelSelectionTableModel, Integer>> filters = new ArrayList<>();
		if (namingScheme != null) {
			filters.add(new NamingSchemeRowFilter(namingScheme));
		}
		if (platform != null) {
			filters.add(new PlatformRowFilter(platform));
		}

		GenelSelectionTable genelSelectionTable = genelSelectionTableByGenelType.get(genelType);
		// This assumes the table's row sorter is a TableRowSorter.
		@SuppressWarnings("unchecked")
		TableRowSorter<GenelSelectionTableModel> tableRowSorter = (TableRowSorter<GenelSelectionTableModel>) genelSelectionTable.getRowSorter();

		if (filters.size() > 0) {
			tableRowSorter.setRowFilter(RowFilter.andFilter(filters));
		} else {
			tableRowSorter.setRowFilter(null);
		}
	}

	private List<GenelSelectionTableRow> createTableRows(Genevestigator genevestigator, Organism organism, NamingScheme preferredNamingScheme, Map<Genel, List<Alias>> aliasesByGenel, Map<Genel, List<Platform>> platformsByGenel) {
		List<GenelSelectionTableRow> rows = new ArrayList<>();

		// The aliases of every genel in the preferred naming scheme are fetched in one call; the
		// loop below expects an entry for each genel.
		Map<Genel, List<Alias>> preferredAliasesByGenels = genevestigator.getDataService().getAliasesByGenel(organism, preferredNamingScheme, aliasesByGenel.keySet());

		// ensure that preferred naming scheme is always shown first
		AliasNamingSchemeComparator comparator = new AliasNamingSchemeComparator(preferredNamingScheme);

		for (Genel genel : aliasesByGenel.keySet()) {
			// Preferred aliases go in first and then the search aliases; the set drops any alias
			// already present, so an alias found both ways appears once.
			Set<Alias> uniqueAliases = new LinkedHashSet<>(preferredAliasesByGenels.get(genel));
			uniqueAliases.addAll(aliasesByGenel.get(genel));

			List<Alias> aliases = new ArrayList<>(uniqueAliases);
			aliases.sort(comparator);

			// The naming-scheme set is filled in the sorted alias order, so the schemes follow the
			// comparator's order and a repeated scheme keeps its first position.
			Set<NamingScheme> namingSchemes = new LinkedHashSet<>();
			for (Alias alias : aliases) {
				namingSchemes.add(alias.getNamingScheme());
			}

			List<Platform> platforms = platformsByGenel.get(genel);
			// OrganismUtils reorders the platforms for the organism before they are stored in the
			// row.
			platforms = OrganismUtils.sortPlatformsForOrganism(organism, platforms);

			rows.add(new GenelSelectionTableRow(aliases, genel, namingSchemes, platforms));
		}
		return rows;
	}

	/**
	 * Returns true as soon as one row has an empty platform list, and false for an empty row list;
	 * the result decides whether the asterisk note is added.
	 */
	private boolean hasGenelsWithoutMeasures(List<GenelSelectionTableRow> rows) {
		for (GenelSelectionTableRow row : rows) {
			if (row.getPlatforms().isEmpty()) {
				return true;
			}
		}
		return false;
	}

}
