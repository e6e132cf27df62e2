/*
 * Shows measure items in a scrollable table with a footer label that summarises the current
 * selection. The constructor puts two extra columns right after the model's data columns. The
 * first is a genel column that sorts by its formatted text. The second is a description column
 * that cannot be sorted. Both the selector listener and setSelected refresh the footer text. A
 * table model listener copies the model's column names back into the header whenever the model
 * fires a change.
 */
package client.tool.correlation.visualization;

import client.chart.decorator.ScrollableTableYDecorator;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.dsl.DataService;
import client.formatter.MeasureItemDescriptionFormatter;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.mapping.Genel;
import domain.mapping.GenelType;

import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A component that displays a {@link MeasureDataTableModel}.
 */
public class MeasureDataTableYDecorator<T> extends ScrollableTableYDecorator<MeasureItem> {

	private static final long serialVersionUID = 1L;

	/**
	 * Format arguments are the measure count, the genel count and the lower-cased genel type
	 * caption: 3 measures over 2 genels whose caption is "Gene" give "Selected 3 measure(s) of 2
	 * gene(s)".
	 */
	private static final String SELECTED_TEXT = "Selected %d measure(s) of %d %s(s)";
	
	/**
	 * Preferred width of the genel column; its maximum width is set to 180 in
	 * customizeAliasGenelColumn.
	 */
	private static final int ALIAS_GENEL_COLUMN_WIDTH = 120;
	public static final int ALIAS_DESCRIPTION_COLUMN_WIDTH = 150;
	
	/**
	 * Kept with its own type parameter so getData can return List<T>; the superclass only knows
	 * the model as a table of MeasureItem.
	 */
	private MeasureDataTableModel<T> measureDataTableModel;
	private JLabel selectedLabel;
	
	public MeasureDataTableYDecorator(MeasureDataTableModel<T> tableModel,
	    JComponent headerComponent, DataService dataService, Preferences prefs) {
		super(tableModel, true, headerComponent, new JLabel());
		
		// The footer is the JLabel handed to the superclass constructor, so the cast holds as long
		// as getFooterComponent returns that component.
		selectedLabel = (JLabel) getFooterComponent();
		selectedLabel.setVerticalAlignment(SwingConstants.TOP);
		
		this.measureDataTableModel = tableModel;
		
		// The two alias columns sit directly after the data columns: with 4 data columns, the
		// genel column is index 4 and the description column is index 5.
		int dataColumnCount = tableModel.getDataColumnCount();
		customizeAliasGenelColumn(dataColumnCount, dataService, prefs);
		customizeAliasDescriptionColumn(dataColumnCount + 1, dataService, prefs);

		// Refreshes the footer whenever the selection changes through the selector, for example by
		// user interaction.
		addSelectorListener(new SelectorListener<List<MeasureItem>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<MeasureItem>> event) {
				updateSelectedText(event.getSelectedElement());
			}
		});
		
		// update column headers when the table model changes
		table.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Header values are set once per column, so a model that renames columns would
				// otherwise keep showing the old captions.
				final JTableHeader tableHeader = table.getTableHeader();
				TableModel model = table.getModel();
				
				TableColumnModel columnModel = tableHeader.getColumnModel();
				for (int columnIndex = 0; columnIndex < columnModel.getColumnCount(); columnIndex++) {
					TableColumn column = columnModel.getColumn(columnIndex);
					column.setHeaderValue(model.getColumnName(columnIndex));
				}
				// Changing a header value does not repaint the header by itself, so the header is
				// repainted explicitly.
				tableHeader.repaint();
			}
		});
	}
	
	/**
	 * Thin delegate to the table, so the column set-up methods below and outside callers share one
	 * entry point.
	 */
	public void customizeColumn(int columnIndex, int preferredSize,
	    final int maxSize, final boolean resizable, TableCellRenderer renderer) {
		table.customizeColumn(columnIndex, preferredSize, maxSize, resizable, renderer);
	}

	
	
	/**
	 * Maps measure items to the model's row data of type T; the mapping lives entirely in
	 * MeasureDataTableModel.
	 */
	public List<T> getData(List<MeasureItem> measureItems) {
		return measureDataTableModel.getData(measureItems);
	}
	
	
	@Override
	public void setSelected(List<MeasureItem> elements) {
		// The superclass updates the table selection, and the footer is refreshed here as well so
		// that programmatic selection shows the same text as the listener path.
		super.setSelected(elements);
		updateSelectedText(elements);
	}

	/**
	 * @return the measure items selected in this table; if none are selected, all
	 *         measure items are returned.
	 */
	public List<MeasureItem> getMeasureItems() {
		java.util.List<MeasureItem> selected = getSelected();
		// The flag is true when the selection is empty; in that case every element of the table is
		// returned instead of an empty list.
		boolean anySelected = selected.size() == 0;
		
  	return anySelected ? getElements() : selected;
	}
	
	private void customizeAliasGenelColumn(int columnIndex, DataService dataService, Preferences prefs) {
		// Assumes the table's row sorter is a DefaultRowSorter; any other sorter makes this cast
		// throw a ClassCastException.
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getTable().getRowSorter();
		
		final MeasureItemFormatter measureItemFormatter = new MeasureItemFormatter(dataService, prefs, false);
		measureItemFormatter.setShowCircleIcon(false);
		measureItemFormatter.setFont(null);
		
		Comparator<MeasureItem> comparator = new Comparator<MeasureItem>() {
			@Override
			public int compare(MeasureItem o1, MeasureItem o2) {
				// Sorting follows the same text the cell renderer shows, compared with
				// String.compareTo, so the order is case-sensitive and lexicographic.
				return measureItemFormatter.getText(o1).compareTo(measureItemFormatter.getText(o2));
			}
		};

		rowSorter.setComparator(columnIndex, comparator);
		
		
		DefaultFormatterTableCellRenderer<MeasureItem> genelRenderer = new DefaultFormatterTableCellRenderer<>(measureItemFormatter);

		customizeColumn(columnIndex, ALIAS_GENEL_COLUMN_WIDTH, 180, true, genelRenderer);
	}
	
	private void customizeAliasDescriptionColumn(int columnIndex, DataService dataService, Preferences prefs) {
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getTable().getRowSorter();
		// Turned off so that clicking this column header does not reorder rows.
		rowSorter.setSortable(columnIndex, false);

		MeasureItemDescriptionFormatter formatter = new MeasureItemDescriptionFormatter(dataService, prefs);
		DefaultFormatterTableCellRenderer<MeasureItem> descriptionRenderer = new DefaultFormatterTableCellRenderer<>(formatter);
		customizeColumn(columnIndex, ALIAS_DESCRIPTION_COLUMN_WIDTH, -1, true, descriptionRenderer);
	}
	
	private void updateSelectedText(List<MeasureItem> measureItems) {
		int numMeasures = measureItems.size();
  	// An empty list hides the label and leaves its previous text unchanged.
  	selectedLabel.setVisible(numMeasures > 0);
  	if (numMeasures > 0) {
			List<Genel> genels = MeasureItem.getGenels(measureItems);
			int numGenels = genels.size();
			// The caption comes only from the first genel's type, so a mixed selection is labelled
			// with that one type.
			GenelType genelType = genels.get(0).getGenelType();
			
			selectedLabel.setText(String.format(SELECTED_TEXT, numMeasures, numGenels, genelType.getCaption().toLowerCase()));
		}
	}
}
