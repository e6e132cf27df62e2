/*
 * Adapts a SearchableTable to the YController contract, forwarding element, search, highlight and
 * selection calls to the table. The table's column header is moved into a separate header panel
 * with a bold caption label. That panel is returned as the header component, so a
 * SplitTripartiteYComponent can place it in its own row above the table. Changes in the table's
 * selection model become selector notifications, and the resize strip, when used, sets the
 * preferred width of the rightmost column.
 */
package client.chart.controller;

import client.chart.decorator.AbstractElementTableModel;
import client.component.search.SearchableTable;
import client.component.search.index.Index;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator.Attribute;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableController<T> extends YController<T> {

	private static final long serialVersionUID = 1L;

	private SearchableTable<T> table;
	private JPanel headerPanel;
	private JLabel headerLabel;

	public TableController(SearchableTable<T> table) {
		this(table, true);
	}
	
	public TableController(SearchableTable<T> table, boolean useResizePanel) {
		super();
		setLayout(new OverlayLayout(this));

		this.table = table;

		// Columns keep their own preferred widths instead of being stretched to fit the table, and
		// setFixedWidth adjusts that width for the last column.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, Color.LIGHT_GRAY));
		table.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Color.LIGHT_GRAY));
		
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override public void
				valueChanged(ListSelectionEvent e)
			{
				// Only settled changes notify, so a drag selection gives one notification when it
				// ends instead of one for each step.
				if (!e.getValueIsAdjusting()) {
					fireSelectorChanged();
				}
			}
		});

		if (useResizePanel) {
			add(new ResizePanel(this));
		}
		JPanel tablePanel = new JPanel(new BorderLayout());
		// The table is added without a scroll pane, so Swing does not show its column header here;
		// createHeaderPanel places that header in the header panel instead.
		tablePanel.add(table);
		add(tablePanel);

		createHeaderPanel();
	}

	/**
	 * The header panel and label are not children of this component, so visibility has to be
	 * passed to them explicitly.
	 */
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		headerLabel.setVisible(aFlag);
		headerPanel.setVisible(aFlag);
	}

	@Override
	public List<T> getDisplayedElements() {
		return table.getElements();
	}

	@Override
	public Map<T, Integer> getRowByElement() {
		return table.getRowByElement();
	}

	@Override
	public Index getIndex() {
		return table.getIndex();
	}

	@Override
	public int getTextCount() {
		return table.getTextCount();
	}

	@Override
	public String getText(int position) {
		return table.getText(position);
	}

	@Override
	public void setHighlightPattern(Pattern highlightPattern) {
		table.setHighlightPattern(highlightPattern);
	}

	@Override
	public int getSelectedPosition() {
		return table.getSelectedPosition();
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		table.setSelectedPosition(selectedPosition);
	}

	@Override
	public void clearSelection() {
		table.clearSelection();
	}

	@Override
	public JComponent getFooterComponent() {
		return null;
	}

	@Override
	public int getRowHeight() {
		return table.getRowHeight();
	}

	public void setRowHeight(int rowHeight) {
		table.setRowHeight(rowHeight);
	}

	@Override
	public JComponent getHeaderComponent() {
		return headerPanel;
	}
	
	@Override
	public List<T> getSelected() {
		return table.getSelected();
	}

	@Override
	public void setSelected(List<T> elements) {
		table.setSelected(elements);
	}

	@Override
	public boolean setSelected(List<T> elements, boolean shouldScroll) {
		return table.setSelected(elements, shouldScroll);
	}

	@Override
	public int[] getSelectedRows() {
		return table.getSelectedRows();
	}

	@Override
	public void setSelectedRows(int[] rowIndices) {
		table.setSelectedRows(rowIndices);
	}

	@Override
	public void setSelectedRows(int[] rowIndices, boolean shouldScroll) {
		table.setSelectedRows(rowIndices, shouldScroll);
	}
	
	public ListSelectionModel getSelectionModel() {
		return table.getSelectionModel();
	}

	@Override
	public void setHeaderCaption(String headerCaption) {
		headerLabel.setText(headerCaption);
	}

	@Override
	public void ensureIsVisible(T element) {
		int viewRowIndex = table.getRowByElement(element);
		// A negative row means the element is not shown, and nothing scrolls; otherwise the first
		// column of that row is made visible.
		if (viewRowIndex>=0) {
			table.ensureCellIsVisible(viewRowIndex, 0);
		}
	}

	/**
	 * The selection is captured before the new model replaces the old one and is restored without
	 * scrolling; unlike ListController, the restore runs with event firing on.
	 */
	public void updateModel(AbstractElementTableModel<T> model) {
		List<T> selected = getSelected();
		
		setEventFiringEnabled(false);
		table.setModel(model);
		setEventFiringEnabled(true);
		
		setSelected(selected, false);
		table.pack(true, false);
	}

	public void triggerFireControllerChanged() {
		fireControllerChanged();
	}

	public void setInitialWidth(int initialWidth) {
		table.setInitialWidth(initialWidth);
	}

	@Override public void
		setFixedWidth(int fixedWidth)
	{
		// Example: with the resize strip, a last column with a preferred width of 120 and a drag
		// at x 6 becomes 126 wide.
		TableColumn column = getRightMostColumn();
		column.setPreferredWidth(fixedWidth);
	}

	@Override public int
		getFixedWidth()
	{
		TableColumn column = getRightMostColumn();
		return column.getPreferredWidth();
	}

	private TableColumn
		getRightMostColumn()
	{
		// Needs at least one column; with none the index is -1 and the column model lookup fails.
		int columnCount = table.getColumnCount();
		TableColumnModel columnModel = table.getColumnModel();
		return columnModel.getColumn(columnCount-1);
	}

	private void createHeaderPanel() {
		headerPanel = new JPanel();
		headerPanel.setLayout(new BorderLayout());
		headerLabel = new JLabel(createHeaderCaption("initial", 0));
		Font font = headerLabel.getFont();
		// A single-entry attribute map derives a bold version of the label's current font.
		Map<Attribute, Object> attributes = Collections.singletonMap(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		font = font.deriveFont(attributes);
		headerLabel.setFont(font);
		headerLabel.setBackground(Color.WHITE);
		headerLabel.setOpaque(true);
		headerLabel.setBorder(new EmptyBorder(0, 0, 10, 0));
		headerLabel.setVerticalAlignment(JLabel.BOTTOM);
		headerPanel.add(headerLabel, BorderLayout.CENTER);
		// The caption fills the centre and the table's column header goes below it, so the caption
		// reads directly above the columns.
		headerPanel.add(table.getTableHeader(), BorderLayout.SOUTH);
	}
}
