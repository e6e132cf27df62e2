/*
 * Builds a four column statistics table for comparison nodes, with the comparison filter panel
 * stacked above its column header. The table starts empty. updateModel later loads nodes and
 * statistics, sets the filter lists, and marks which of the first two columns is sorted by giving
 * its header a descending sort icon. Filter listeners are registered through this class but kept
 * by the inner panel, so filter changes reach callers straight from the panel.
 */
package client.chart.decorator.comparisonfilter;

import client.chart.decorator.SearchableTableYDecorator;
import client.constant.FontConstants;
import client.dsl.DataService;
import client.formatter.PValueFormatter;
import client.formatter.RatioFormatter;
import client.preferences.Preferences;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.renderer.formatter.DefaultFormatterTableHeaderCellRenderer;
import client.tool.metaprofile.perturbations.PerturbationsSortColumn;

import domain.category.tree.ComparisonNode;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import util.math.statistics.ComparisonStatistics;

public class ComparisonFilterYDecorator extends SearchableTableYDecorator<ComparisonNode>
{
	static final long serialVersionUID = 1l;

	/**
	 * Column indices matching the order of the table model's column names.
	 */
	private static final int PI_SCORE_COLUMN = 0;
	private static final int RATIO_COLUMN = 1;
	private static final int FOLD_CHANGE_COLUMN = 2;
	private static final int P_VALUE_COLUMN = 3;

	private JPanel headerPanel;

	private ComparisonFilterPanel comparisonFilterPanel;

	private DefaultFormatterTableHeaderCellRenderer<String> headerRenderer;
	private DefaultFormatterTableHeaderCellRenderer<String> headerRendererDescending;

	public ComparisonFilterYDecorator(final DataService dataService, final Preferences preferences)
	{
		super(new ComparisonFilterTableModel(), false);

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setFont(FontConstants.DIALOG10);
		table.setBorder(BorderFactory.createEmptyBorder());

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.setShowGrid(false);

		final TableColumnModel columnModel = table.getColumnModel();

		final TableColumn piScoreColumn = columnModel.getColumn(PI_SCORE_COLUMN);
		final TableColumn ratioColumn = columnModel.getColumn(RATIO_COLUMN);
		final TableColumn foldChangeColumn = columnModel.getColumn(FOLD_CHANGE_COLUMN);
		final TableColumn pValueColumn = columnModel.getColumn(P_VALUE_COLUMN);

		// One renderer instance serves the pi-score, log2-ratio and fold-change columns, so
		// changing it changes all three.
		final DefaultFormatterTableCellRenderer<Float> ratioRenderer = new DefaultFormatterTableCellRenderer<Float>(new RatioFormatter());
		ratioRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		ratioRenderer.setInsets(new Insets(0, 0, 0, 10));
		piScoreColumn.setCellRenderer(ratioRenderer);
		piScoreColumn.setPreferredWidth(70);
		ratioColumn.setCellRenderer(ratioRenderer);
		ratioColumn.setPreferredWidth(70);
		foldChangeColumn.setCellRenderer(ratioRenderer);
		foldChangeColumn.setPreferredWidth(75);

		final DefaultFormatterTableCellRenderer<Float> pValueRenderer = new DefaultFormatterTableCellRenderer<Float>(new PValueFormatter());
		pValueRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		pValueColumn.setCellRenderer(pValueRenderer);
		pValueColumn.setPreferredWidth(50);

		final JTableHeader tableHeader = table.getTableHeader();
		// With reordering off, the column model's view order stays fixed, so the index constants
		// keep pointing at the right columns in setTableHeaderRenderer.
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(false);
		tableHeader.setFont(table.getFont());
		tableHeader.setBackground(Color.WHITE);

		headerRenderer = new DefaultFormatterTableHeaderCellRenderer<String>();
		headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		headerRenderer.setBackground(Color.WHITE);

		// Same as headerRenderer but with the look-and-feel's descending sort icon, marking the
		// column the rows are sorted by.
		headerRendererDescending = new DefaultFormatterTableHeaderCellRenderer<String>(UIManager.getIcon("Table.descendingSortIcon"));
		headerRendererDescending.setHorizontalAlignment(SwingConstants.RIGHT);
		headerRendererDescending.setBackground(Color.WHITE);

		// Both sortable headers start marked; the first updateModel call sets the real state.
		piScoreColumn.setHeaderRenderer(headerRendererDescending);
		ratioColumn.setHeaderRenderer(headerRendererDescending);
		foldChangeColumn.setHeaderRenderer(headerRenderer);
		pValueColumn.setHeaderRenderer(headerRenderer);

		// filter panel
		comparisonFilterPanel = new ComparisonFilterPanel(dataService, preferences);

		// header panel
		headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		headerPanel.setOpaque(false);

		headerPanel.add(comparisonFilterPanel);
		// The table header is placed in this panel, so getHeaderComponent shows the filter lists
		// directly above the column titles.
		headerPanel.add(tableHeader);
	}

	@Override
	public JComponent getHeaderComponent()
	{
		return headerPanel;
	}

	public void updateModel(final List<ComparisonNode> comparisonNodes, final Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode, ComparisonFilter comparisonFilter, Map<Organism, NamingScheme> namingSchemeByOrganism,
			final PerturbationsSortColumn sortColumn)
	{
		setTableHeaderRenderer(sortColumn);

		// Event firing from this decorator stays off from here until the previous selection has
		// been restored after the rows are replaced.
		setEventFiringEnabled(false);

		// Captured before the rows are replaced and passed back to setSelected afterwards.
		List<ComparisonNode> selected = getSelected();

		// The panel suppresses its own events here, so loading the filter does not notify filter
		// listeners.
		comparisonFilterPanel.setFilter(comparisonFilter);
		((ComparisonFilterTableModel)table.getElementTableModel()).update(comparisonNodes, statisticsByComparisonNode);

		setSelected(selected, false);
		setEventFiringEnabled(true);
	}

	public void addComparisonFilterListener(ComparisonFilterListener listener)
	{
		comparisonFilterPanel.addComparisonFilterListener(listener);
	}

	public void removeComparisonFilterListener(ComparisonFilterListener listener)
	{
		comparisonFilterPanel.removeComparisonFilterListener(listener);
	}

	/**
	 * Gives the chosen sort column the descending icon and the other a plain header; NONE leaves
	 * both plain. sortColumn must not be null, and a constant not handled here leaves the headers
	 * unchanged. The fold-change and p-value headers are never touched.
	 */
	private void setTableHeaderRenderer(PerturbationsSortColumn sortColumn)
	{
		final TableColumnModel columnModel = table.getColumnModel();
		final TableColumn piScoreColumn = columnModel.getColumn(PI_SCORE_COLUMN);
		final TableColumn ratioColumn = columnModel.getColumn(RATIO_COLUMN);

		switch (sortColumn)
		{
			case NONE:
			{
				piScoreColumn.setHeaderRenderer(headerRenderer);
				ratioColumn.setHeaderRenderer(headerRenderer);
				break;
			}
			case PISCORE:
			{
				piScoreColumn.setHeaderRenderer(headerRendererDescending);
				ratioColumn.setHeaderRenderer(headerRenderer);
				break;
			}
			case LOG2RATIO:
			{
				piScoreColumn.setHeaderRenderer(headerRenderer);
				ratioColumn.setHeaderRenderer(headerRendererDescending);
				break;
			}
		}

		// Repaints the header so the swapped icons appear at once.
		table.getTableHeader().repaint();
	}
}
