/*
 * Builds the two-measure-item scatterplot view, which keeps one view implementation per profile
 * and lays the active one's components into a shared Chart. createImplementations registers a
 * list-based implementation for samples and tree-based implementations for the other profiles and
 * for perturbations, each stored in implementationsByProfile under its configuration's own
 * profile. setChartComponents takes one implementation and places its dataset panel, decorators
 * and plot into the chart grid, replacing the placeholder lead that createChart installs. Image
 * export renders a print copy of the chart, and search events are passed on to the current
 * implementation.
 */
package client.tool.twogenes;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.component.export.PrintFactory;
import client.component.search.SearchChangeEvent;
import client.export.image.ImageConsumer;
import client.model.AbsoluteChipCount;
import client.model.ChipCount;
import client.tool.DatasetPanel;
import client.tool.multiprofile.MultiProfileView;
import client.tool.twogenes.configuration.TwoGenesViewConfiguration;
import client.tool.twogenes.configuration.TwoGenesViewConfigurationAbsoluteProfile;
import client.tool.twogenes.configuration.TwoGenesViewConfigurationPerturbations;
import client.tool.twogenes.configuration.TwoGenesViewConfigurationSamples;
import client.tool.twogenes.visualization.TwoGenesDatasetPanel;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.experiment.Chip;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TwoGenesPlotView
extends MultiProfileView<
	TwoGenesPlotTool, 
	TwoGenesPlotToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>,
	TwoGenesPlotView,
	TwoGenesPlotViewImplementation<? extends ProfileElement, ?, ? extends ChipCount>
>
{
	private static Logger logger = LoggerFactory.getLogger(TwoGenesPlotView.class);

	public TwoGenesPlotView(TwoGenesPlotTool tool, Profile initalProfile) {
		super(tool, "Scatterplot", initalProfile);
	}

	@Override
	protected void createImplementations() {
		// Samples are the one profile whose elements are chips, so they get the list
		// implementation rather than a tree one.
		addListImplementation(new TwoGenesViewConfigurationSamples(tool));
		
		addTreeImplementation(new TwoGenesViewConfigurationAbsoluteProfile(tool, Profile.ANATOMY));
		addTreeImplementation(new TwoGenesViewConfigurationAbsoluteProfile(tool, Profile.CELL_TYPE));
		addTreeImplementation(new TwoGenesViewConfigurationAbsoluteProfile(tool, Profile.CELL_LINE));
		addTreeImplementation(new TwoGenesViewConfigurationAbsoluteProfile(tool, Profile.NEOPLASM));
		addTreeImplementation(new TwoGenesViewConfigurationPerturbations(tool));
		

		addTreeImplementation(new TwoGenesViewConfigurationAbsoluteProfile(tool, Profile.ANATOMY_NEOPLASM_CELL_LINE));
	}

	private void addListImplementation(TwoGenesViewConfiguration<Chip, Float, AbsoluteChipCount> configuration) {
		implementationsByProfile.put(configuration.getProfile(), new TwoGenesListPlotViewImplementation(tool, configuration));
	}

	/**
	 * The tree implementation needs Y to be both a ProfileElement and a Node of itself, so this
	 * bound is narrower than the one on addListImplementation.
	 */
	private <Y extends ProfileElement & Node<Y>, T, CC extends ChipCount> void addTreeImplementation(TwoGenesViewConfiguration<Y, T, CC> configuration) {
		implementationsByProfile.put(configuration.getProfile(), new TwoGenesTreePlotViewImplementation<>(tool, configuration));
	}
	

	
	
	
	@Override
	protected void setChartComponents(TwoGenesPlotViewImplementation<?, ?, ?> implementation) {
		logger.trace("setChartComponents called");


		// The implementation's dataset panel replaces the lead at index 0, which is the
		// placeholder DatasetPanel added in createChart, and spans four grid columns.
		TwoGenesDatasetPanel topMostLead = implementation.getDatasetPanel();
		chart.setTopMostLead(topMostLead, 0);
		ChartUtils.setGridWidth(chart, topMostLead, 4);


		// Left Y and bottom X decorators come from the decorated plot, while the top X decorator
		// and the plot itself come straight from the implementation.
		chart.setLeftYDecorator(implementation.getDecoratedPlot().getLeftYDecorator());
		
		chart.setTopXDecorator(implementation.getTopXDecorator());
		chart.setPlot(implementation.getPlot());
		chart.setBottomXDecorator(implementation.getDecoratedPlot().getBottomXDecorator());
		
		// The right decorator spans two grid rows, is anchored west and has its insets set to zero
		// on every layout pass.
		chart.setRightYDecoratorHeader(implementation.getRightYDecorator());
		ChartUtils.setGridHeight(chart, implementation.getRightYDecorator(), 2);
		ChartUtils.setGridAncor(chart, implementation.getRightYDecorator(), GridBagConstraints.WEST);
		
		
		ChartUtils.setInsets(chart, implementation.getRightYDecorator(), new Insets(0, 0, 0, 0));
		

		
		// Column 3 receives a weight of 1.0, so under grid-bag weighting it takes any spare
		// horizontal width.
		ChartUtils.setColumnWeight(chart, 3, 1.0);
		
		
		// Components were swapped in place, so the layout must be recomputed and the chart redrawn
		// for the change to show.
		chart.revalidate();
		chart.repaint();
	}
					
	@Override
	protected Chart createChart() {			
		Chart chart = new Chart();
		// A placeholder lead is added so that index 0 already exists when setChartComponents
		// replaces it.
		chart.addTopMostLead(new DatasetPanel());
		return chart;
	}

	
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
		// The exported image comes from a print chart built from the current chart state, not from
		// the on-screen component.
		JComponent printComponent = PrintFactory.createPrintChart(chart);
		consumer.consume(printComponent);
	}
	
	/**
	 * Controller events have no effect on this view.
	 */
	@Override
	public void controllerChanged(ControllerEvent e) {}


	/**
	 * The raw cast lets the event reach the implementation's own search manager.
	 */
	@Override
	public void searchChanged(SearchChangeEvent e) {
		((TwoGenesPlotViewImplementation) getImplementation()).searchChanged(e);
		
	}
}
