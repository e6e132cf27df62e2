/*
 * Provides the correlation-matrix view. It holds one CorrelMatrixViewImplementation per supported
 * profile, stored in the inherited implementationsByProfile map. Each has a formatter suited to
 * that profile's elements. The chart first gets a DatasetPanel and a CorrelationLegend as top
 * leads. setChartComponents then puts the chosen implementation's dataset panel at position 0,
 * together with its X decorator, list controller and heat-map plot. update() also copies the
 * original-sample-ID annotation preference into the sample formatter.
 */
package client.tool.correlmatrix;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.legend.CorrelationLegend;
import client.component.search.SearchChangeEvent;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.formatter.ComparisonNodeFormatter;
import client.formatter.ExperimentChipFormatter;
import client.formatter.FactorFormatter;
import client.formatter.Formatter;
import client.model.ChipCount;
import client.tool.DatasetPanel;
import client.tool.multiprofile.MultiProfileView;

import domain.category.Profile;
import domain.category.ProfileElement;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.math.statistics.Statistics;

public class CorrelMatrixView
		extends
		MultiProfileView<
				CorrelMatrixTool,
				CorrelMatrixToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>,
				CorrelMatrixView,
				CorrelMatrixViewImplementation<? extends ProfileElement, ?>> {

	private static Logger logger = LoggerFactory.getLogger(CorrelMatrixView.class);

	protected CorrelationLegend legendPanel;
	private ExperimentChipFormatter chipFormatter;

	public CorrelMatrixView(CorrelMatrixTool tool) {
		super(tool, "CorrelMatrixView", CorrelMatrixTool.DEFAULT_INITIAL_PROFILE);
	}

	@Override
	protected Chart createChart() {
		Chart chart = new Chart();
		chart.addTopMostLead(new DatasetPanel());
		// The legend spans four grid columns; setChartComponents gives each implementation's top
		// lead the same width.
		legendPanel = new CorrelationLegend();
		chart.addTopMostLead(legendPanel);
		ChartUtils.setGridWidth(chart, legendPanel, 4);

		return chart;
	}

	@Override
	protected void createImplementations() {
		// Kept in a field because update() changes it later. update() dereferences it, so
		// createImplementations must have run before any update.
		chipFormatter = new ExperimentChipFormatter(tool.getDataService());
		registerImplementation(tool, Profile.SAMPLE, chipFormatter);

		// Anatomy, cell type, cell line, neoplasm and the combined anatomy/neoplasm/cell-line
		// profile each get their own FactorFormatter, built the same way from the data service's
		// base-link lookup.
		FactorFormatter anatomyFormatter = new FactorFormatter(true, tool.getDataService().getBaselinkByName());
		registerImplementation(tool, Profile.ANATOMY, anatomyFormatter);

		FactorFormatter celltypeFormatter = new FactorFormatter(true, tool.getDataService().getBaselinkByName());
		registerImplementation(tool, Profile.CELL_TYPE, celltypeFormatter);

		// Perturbation elements are formatted using the tool's preferences as well as the data
		// service.
		ComparisonNodeFormatter comparisonNodeFormatter = new ComparisonNodeFormatter(tool.getDataService(),
				tool.getPreferences());
		registerImplementation(tool, Profile.PERTURBATION, comparisonNodeFormatter);

		FactorFormatter celllineFormatter = new FactorFormatter(true, tool.getDataService().getBaselinkByName());
		registerImplementation(tool, Profile.CELL_LINE, celllineFormatter);

		FactorFormatter neoplasmFormatter = new FactorFormatter(true, tool.getDataService().getBaselinkByName());
		registerImplementation(tool, Profile.NEOPLASM, neoplasmFormatter);

		FactorFormatter anatomyCelllineNeoplasmFormatter = new FactorFormatter(true, tool.getDataService()
				.getBaselinkByName());
		registerImplementation(tool, Profile.ANATOMY_NEOPLASM_CELL_LINE, anatomyCelllineNeoplasmFormatter);

	}

	/**
	 * The formatter's element type fixes Y for the new implementation, while T is only bounded by
	 * Statistics and inferred. The profile's toString() becomes the implementation's name.
	 */
	private <Y extends ProfileElement, T extends Statistics> void registerImplementation(CorrelMatrixTool tool,
			Profile profile, Formatter<Y> formatter) {
		CorrelMatrixViewImplementation<Y, T> implementation = new CorrelMatrixViewImplementation<Y, T>(tool,
				profile.toString(), formatter);
		implementationsByProfile.put(profile, implementation);
	}

	/**
	 * Puts the given implementation's components into the chart: top lead at position 0, X
	 * decorator, Y controller and plot. It then revalidates and repaints so the new components are
	 * laid out and drawn.
	 */
	@Override
	protected void setChartComponents(CorrelMatrixViewImplementation<? extends ProfileElement, ?> implementation) {
		logger.trace("setChartComponents called");

		JComponent topMostLead = implementation.getTopMostLead();
		chart.setTopMostLead(topMostLead, 0);
		ChartUtils.setGridWidth(chart, topMostLead, 4);
		chart.setTopXDecorator(implementation.getXDecoratorSelector());
		chart.setYController(implementation.getListSelector());
		chart.setPlot(implementation.getPlot());
		chart.revalidate();
		chart.repaint();

	}

	/**
	 * Left empty, so controller changes need no handling in this view.
	 */
	@Override
	public void controllerChanged(ControllerEvent e) {
	}

	/**
	 * Left empty, so search changes need no handling in this view.
	 */
	@Override
	public void searchChanged(SearchChangeEvent e) {
	}
	
	@Override
	public void update() {
		super.update();
		
		// Runs after super.update() on every update, so a change to the original-sample-ID column
		// preference reaches the sample formatter the next time the view updates.
		chipFormatter.setShowOriginalSampleID(tool.getPreferences().isVisibleAnnotationColumn(
				OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID));
	}

}
