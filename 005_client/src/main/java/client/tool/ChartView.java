/*
 * Builds a view that shows either a chart or an HTML message, switching between the two with a
 * card layout. The chart is made once at construction through the subclass factory, while the
 * Swing panels around it are rebuilt on each call to getContentComponent. Charts that do not
 * stretch in both directions are placed in a grid with filler space and wrapped in a scroll pane
 * whose clicks clear the chart's selection. Static helpers build a warning when selected genels
 * have no measure.
 */
package client.tool;

import client.base.GVResources;
import client.chart.Chart;
import client.chart.controller.YController;
import client.component.DefaultHyperlinkListener;
import client.component.GVPanel;
import client.component.HtmlPanel;
import client.component.MessagePanel;
import client.export.image.ImageConsumer;
import client.model.measureitem.MeasureItem;

import domain.mapping.Genel;
import domain.mapping.GenelType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * A view containing a chart, with an additional HTML view for additional information on the chart content.
 * 
 * Maybe just implement/override getComponent() and return the chart view itself ?
 * 
 * @param <T>
 *            the tool to which this view belongs
 */
public abstract class ChartView<T extends Tool> extends View<T> {

	/**
	 * Card keys for the two panels in the content card layout; showChartPanel switches between
	 * them.
	 */
	private static String PANEL_CHART = "chart";
	private static String PANEL_HTML = "html";
	
	protected JPanel content;
	protected MessagePanel messagePanel;
	protected Chart chart;
	protected JScrollPane scrollPane;
	protected HtmlPanel htmlPanel;

	/**
	 * The placeholder is filled with the lowercased genel type caption plus "s", e.g. "genes".
	 */
	private static final String UNMAPPED_WARNING = "Warning: Some selected %s are not represented on the chosen platform.";

	/**
	 * Creates a view for the given <code>tool</code>, with the given <code>name</code>.
	 * 
	 * @param tool
	 *            the tool in which this view is created
	 */
	public ChartView(T tool, String name) {
		this(tool, new ViewName(name));
	}

	public ChartView(T tool, ViewName name) {
		super(tool, name);
		initialize();
	}
	
	/**
	 * Runs during the superclass constructor, so createChart is called before any subclass field
	 * initializers have run.
	 */
	protected void initialize() {
		chart = createChart();
	}
	
	@Override
	public JComponent getContentComponent() {
		// Each call builds new panels and overwrites the content, htmlPanel, messagePanel and
		// scrollPane fields, so showChartPanel and setHtmlMessage act on the latest build.
		content = new JPanel(new CardLayout());
		content.setBackground(Color.WHITE);
		JPanel component = new JPanel(new BorderLayout());
		content.add(component, PANEL_CHART);

		htmlPanel = new HtmlPanel(new DefaultHyperlinkListener(), null);
		htmlPanel.setOpaque(true);
		htmlPanel.setBackground(Color.WHITE);
		content.add(getScrollPane(htmlPanel), PANEL_HTML);
		messagePanel = new MessagePanel();
		component.add(messagePanel, BorderLayout.NORTH);

		boolean heightExpandable = chart.isHeightExpandable();
		boolean widthExpandable = chart.isWidthExpandable();
		// A chart that stretches both ways fills the centre directly; here no scroll pane is made,
		// scrollPane stays as it was, and no click listener is added.
		if (widthExpandable && heightExpandable) {
			component.add(chart, BorderLayout.CENTER);
		} else {
			GVPanel panel = new GVPanel(Color.WHITE);
			GridBagLayout gridBagLayout = new GridBagLayout();
			// The chart sits in cell (0,0) and the glue in cell (1,1), so any extra space goes to
			// the chart's column or row only where it can stretch. For a width-only chart, columns
			// get {1,0} and rows {0,1}: the chart widens while the glue row takes spare height,
			// keeping the chart at the top left.
			gridBagLayout.columnWeights = new double[] { widthExpandable ? 1.0 : 0.0, widthExpandable ? 0.0 : 1.0 };
			gridBagLayout.rowWeights = new double[] { heightExpandable ? 1.0 : 0.0, heightExpandable ? 0.0 : 1.0 };
			panel.setLayout(gridBagLayout);

			GridBagConstraints chartGbc = new GridBagConstraints();
			chartGbc.anchor = GridBagConstraints.NORTHWEST;
			if (!widthExpandable && !heightExpandable) {
				chartGbc.fill = GridBagConstraints.NONE;
			} else {
				if (widthExpandable) {
					chartGbc.fill = GridBagConstraints.HORIZONTAL;
				} else {
					chartGbc.fill = GridBagConstraints.VERTICAL;
				}
			}
			chartGbc.gridx = 0;
			chartGbc.gridy = 0;
			gridBagLayout.setConstraints(chart, chartGbc);
			panel.add(chart);

			Component glue = null;
			if (!widthExpandable && !heightExpandable) {
				glue = Box.createGlue();
			} else {
				if (widthExpandable) {
					glue = Box.createHorizontalGlue();
				} else {
					glue = Box.createVerticalGlue();
				}
			}
			GridBagConstraints glueGbc = new GridBagConstraints();
			glueGbc.gridx = 1;
			glueGbc.gridy = 1;
			gridBagLayout.setConstraints(glue, glueGbc);
			panel.add(glue);

			scrollPane = getScrollPane(panel);
			component.add(scrollPane, BorderLayout.CENTER);

			scrollPane.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					clearSelection();
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					// Turning the shared tooltip manager off and back on drops any tooltip state
					// from outside the chart while keeping its previous enabled setting.
					boolean toolTipEnabled = ToolTipManager.sharedInstance().isEnabled();
					ToolTipManager.sharedInstance().setEnabled(false);
					ToolTipManager.sharedInstance().setEnabled(toolTipEnabled);
				}
			});
		}

		return content;
	}

	/**
	 * Called once from initialize, during construction; the result is kept in chart.
	 */
	protected abstract Chart createChart();

	public Chart getChart() {
		return chart;
	}
	
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
		consumer.consume(chart);
	}

	public void clearSelection() {
		// A chart without a Y controller has no selection to clear, so nothing happens; otherwise
		// focus also leaves the controller's focus cycle.
		YController<?> controller = chart.getYController();
		if (controller != null) {
			controller.clearSelection();
			controller.transferFocusUpCycle();
		}
	}

	/**
	 * Constructs a warning message to indicate that some of the <code>genels</code> are not mapped by the
	 * <code>measureItems</code>. If all the genels are mapped, returns <code>null</code>.
	 * 
	 * @param genels
	 * @param measureItems
	 * @return
	 */
	public static String getUnmappedWarning(List<Genel> genels, List<MeasureItem> measureItems) {
		return getUnmappedWarning(genels, measureItems, UNMAPPED_WARNING);
	}
	
	/**
	 * genels must be non-empty, because the type is read from its first element. The warning is
	 * built when any genel is missing from the genels of the measure items, e.g. three genes with
	 * only two mapped; otherwise null.
	 */
	public static String getUnmappedWarning(List<Genel> genels, List<MeasureItem> measureItems, String unmappedWarning) {
		Set<Genel> mapped = new HashSet<>(MeasureItem.getGenels(measureItems));
		GenelType genelType = genels.get(0).getGenelType();
		
		String genelTypeCaption = genelType.getCaption().toLowerCase() + "s";
		
		return !mapped.containsAll(genels) ? String.format(unmappedWarning, genelTypeCaption) : null;
	}

	public void setHtmlMessage(String htmlFile) {
		// The file must resolve to a local URL; the page is only reloaded when it differs from the
		// one shown.
		URL url = GVResources.getLocalUrl(htmlFile);
		if (!url.equals(htmlPanel.getPage())) {
			htmlPanel.setPage(url);
		}
	}
	
	/**
	 * Needs getContentComponent to have run first, since content is made there.
	 */
	protected void showChartPanel(boolean show) {
		CardLayout layout = (CardLayout) content.getLayout();
		layout.show(content, show ? PANEL_CHART : PANEL_HTML);
	}
}
