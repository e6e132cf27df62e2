/*
 * Shows gene table rows in a sortable, searchable table with three columns: membership, gene and
 * description. Rows arrive through update and are held by a GeneTableModel. The model loads alias
 * data in chunks, and each finished chunk triggers a fresh sort. Callers can select rows by gene
 * list without notifying their own selection listener, read back the selected genes, and check
 * isSorting to tell sort-driven events apart from user actions.
 */
package client.tool.gse;

import client.chart.decorator.ChunkListener;
import client.component.search.SearchableTable;
import client.dsl.DataService;
import client.formatter.GenelDescriptionFormatter;
import client.formatter.GenelFormatter;
import client.formatter.NullSafeFormatterDecorator;
import client.preferences.Preferences;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.mapping.Genel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;

public class GeneTable extends SearchableTable<GeneTableRow> {
	private static final int MEMBERSHIP_WIDTH = 100;

	/**
	 * Field initialisers run after the super constructor, so getModel already returns the
	 * GeneTableModel created in the super call.
	 */
	private GeneTableModel geneTableModel = (GeneTableModel) getModel();
	/**
	 * True only while sorterChanged hands a sort event to the superclass.
	 */
	private boolean isSorting;
	private ListSelectionListener selectionListener;

	public GeneTable(final DataService dataService,
			final Preferences preferences) {
		super(new GeneTableModel(dataService, Collections
				.<GeneTableRow> emptyList()), true);

		setRowToolTipFormatter(new GeneTableRowFormatter(dataService,
				preferences));

		DefaultRowSorter geneTableRowSorter = (DefaultRowSorter) getRowSorter();
		geneTableRowSorter.setComparator(GeneTableModel.MEMBERSHIP_COLUMN,
				new MembershipComparator());

		final GenelFormatter genelFormatter = new GenelFormatter(dataService,
				preferences);
		// Sorts genes by their formatted display text rather than by any order on Genel itself.
		Comparator<Genel> comparator = new Comparator<Genel>() {

			@Override
			public int compare(Genel o1, Genel o2) {
				return genelFormatter.getText(o1).compareTo(
						genelFormatter.getText(o2));
			}
		};
		geneTableRowSorter.setComparator(GeneTableModel.GENE_COLUMN, comparator);
		geneTableRowSorter.setSortable(GeneTableModel.DESCRIPTION_COLUMN, false);

		List<RowSorter.SortKey> sortKeys = Arrays.asList(new RowSorter.SortKey(
				GeneTableModel.MEMBERSHIP_COLUMN, SortOrder.ASCENDING));
		// The table starts out sorted by membership in ascending order.
		geneTableRowSorter.setSortKeys(sortKeys);

		getTableHeader().setReorderingAllowed(false);

		customizeColumn(GeneTableModel.MEMBERSHIP_COLUMN, MEMBERSHIP_WIDTH,
				MEMBERSHIP_WIDTH, false, new MembershipRenderer());

		DefaultFormatterTableCellRenderer<Genel> genelRenderer = new DefaultFormatterTableCellRenderer<Genel>(
				new NullSafeFormatterDecorator(genelFormatter));
		customizeColumn(GeneTableModel.GENE_COLUMN, -1, -1, true, genelRenderer);

		DefaultFormatterTableCellRenderer<Genel> descriptionRenderer = new DefaultFormatterTableCellRenderer<Genel>(
				new NullSafeFormatterDecorator(new GenelDescriptionFormatter(
						dataService, preferences)));
		customizeColumn(GeneTableModel.DESCRIPTION_COLUMN, -1, -1, true,
				descriptionRenderer);

		// Re-sorts once a chunk has loaded, so the sort uses the data that chunk brought in.
		geneTableModel.addChunkListener(new ChunkListener() {
			@Override
			public void chunksLoaded() {
				DefaultRowSorter geneTableRowSorter = (DefaultRowSorter) getRowSorter();
				geneTableRowSorter.sort();
			}
		});
	}

	/**
	 * Removing before adding keeps the same listener from being registered twice when this is
	 * called again with it.
	 */
	public void setSelectionListener(ListSelectionListener selectionListener) {
		this.selectionListener = selectionListener;

		getSelectionModel().removeListSelectionListener(selectionListener);
		getSelectionModel().addListSelectionListener(selectionListener);
	}

	public void update(List<GeneTableRow> rows) {
		geneTableModel.update(rows);
	}

	/**
	 * Selects every model row whose gene is in the list, then scrolls to the topmost selected row.
	 * The caller's listener is detached for the whole update, so programmatic selection does not
	 * reach it. Each row is checked with a linear contains on the list.
	 */
	public void setSelectedGenels(List<Genel> genels) {
		getSelectionModel().removeListSelectionListener(selectionListener);

		// Adjusting mode groups the clear and the many interval additions into one selection
		// change.
		getSelectionModel().setValueIsAdjusting(true);
		clearSelection();
		int minViewIndex = Integer.MAX_VALUE;

		for (int i = 0; i < geneTableModel.getRowCount(); i++) {
			if (genels.contains(geneTableModel.getElementByRow(i).getGenel())) {
				// Model order and view order differ once sorted, so the index is converted and the
				// smallest view index is tracked for scrolling.
				int viewIndex = convertRowIndexToView(i);
				addRowSelectionInterval(viewIndex, viewIndex);
				minViewIndex = Math.min(minViewIndex, viewIndex);
			}
		}
		getSelectionModel().setValueIsAdjusting(false);

		getSelectionModel().addListSelectionListener(selectionListener);
		if (genels.size() > 0) {
			Rectangle cellRect = getCellRect(minViewIndex, 0, false);
			scrollRectToVisible(cellRect);
		}
	}

	/**
	 * Returns the genes of the selected rows in view order. With no selection it returns every
	 * row's gene in model order instead.
	 */
	public List<Genel> getGenels() {
		List<Genel> genels = new ArrayList<Genel>();

		for (int selectedRow : getSelectedRows()) {
			genels
					.add(geneTableModel.getElementByRow(
							convertRowIndexToModel(selectedRow)).getGenel());
		}

		if (genels.isEmpty()) {
			for (GeneTableRow geneTableRow : geneTableModel.getElements())
				genels.add(geneTableRow.getGenel());
		}

		return genels;
	}

	public boolean isSorting() {
		return isSorting;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		return null;
	}

	@Override
	public void sorterChanged(RowSorterEvent e) {
		try {
			// Covers both a change of sort keys and a completed sort; any other event type leaves
			// the flag false.
			isSorting = e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED
					|| e.getType() == RowSorterEvent.Type.SORTED;
			super.sorterChanged(e);
		} finally {
			// Reset in finally so the flag cannot stay true if the superclass throws.
			isSorting = false;
		}
	}
}
