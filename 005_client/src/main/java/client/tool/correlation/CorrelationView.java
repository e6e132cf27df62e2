/*
 * Shows correlation results in a single Chart and keeps one CorrelationViewImplementation for each
 * supported profile. When the active implementation changes, its plot and decorators are swapped
 * into the shared chart. Search changes, selection clearing and image export go to whichever
 * implementation getImplementation returns.
 */
package client.tool.correlation;

import client.chart.Chart;
import client.chart.controller.ControllerEvent;
import client.component.search.SearchChangeEvent;
import client.export.image.ImageConsumer;
import client.model.ChipCount;
import client.tool.correlation.impl.CorrelationToolImplementation;
import client.tool.multiprofile.MultiProfileView;

import domain.category.Profile;
import domain.category.ProfileElement;

import java.awt.GridBagLayout;

public class CorrelationView
		extends MultiProfileView<CorrelationTool, CorrelationToolImplementation<?, ? extends ProfileElement, ?, ? extends ChipCount>, CorrelationView, CorrelationViewImplementation> {

	public CorrelationView(CorrelationTool tool) {
		super(tool, "Correlation");
	}

	@Override
	protected void createImplementations() {
		// Seven profiles each get their own implementation, captioned with the profile's caption.
		// Any profile left out of this map has no implementation to look up.
		implementationsByProfile.put(Profile.SAMPLE, new CorrelationViewImplementation(tool, Profile.SAMPLE.getCaption()));
		implementationsByProfile.put(Profile.ANATOMY, new CorrelationViewImplementation(tool, Profile.ANATOMY.getCaption()));
		implementationsByProfile.put(Profile.CELL_TYPE, new CorrelationViewImplementation(tool, Profile.CELL_TYPE.getCaption()));
		implementationsByProfile.put(Profile.PERTURBATION, new CorrelationViewImplementation(tool, Profile.PERTURBATION.getCaption()));
		implementationsByProfile.put(Profile.CELL_LINE, new CorrelationViewImplementation(tool, Profile.CELL_LINE.getCaption()));
		implementationsByProfile.put(Profile.NEOPLASM, new CorrelationViewImplementation(tool, Profile.NEOPLASM.getCaption()));
		implementationsByProfile.put(Profile.ANATOMY_NEOPLASM_CELL_LINE, new CorrelationViewImplementation(tool, Profile.ANATOMY_NEOPLASM_CELL_LINE.getCaption()));
	}
	
	@Override
	protected void setChartComponents(CorrelationViewImplementation implementation) {
		// The plot and three decorators replace the chart's current ones. No left-Y decorator is
		// set here. revalidate and repaint are needed because components are swapped while the
		// chart is already on screen.
		chart.setTopXDecorator(implementation.getTopXDecorator());
		chart.setPlot(implementation.getPlot());
		chart.setRightYDecorator(implementation.getRightYDecorator());
		chart.setBottomXDecorator(implementation.getBottomXDecorator());
		chart.revalidate();
		chart.repaint();
	}
	
	@Override
	protected Chart createChart() {
		Chart chart = new Chart();
		GridBagLayout gridBagLayout = ((GridBagLayout) chart.getLayout());
		// Only the fourth column has weight 1.0, so it takes all the extra horizontal space.
		// Double.MIN_VALUE gives the last column a near-zero but positive weight.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		chart.setLayout(gridBagLayout);
		return chart;
	}

	@Override
	public void controllerChanged(ControllerEvent e) {
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		getImplementation().searchChanged(e);
	}
	
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
		// A new print component is built from the current implementation on every export, so the
		// image reflects the profile that is active at that moment.
		CorrelationPrintComponent printComponent = new CorrelationPrintComponent(getImplementation());
		consumer.consume(printComponent);
	}

	@Override
	public void clearSelection() {
		getImplementation().clearSelection();
	}
}
