package client.tool.correlmatrix;

import client.base.Genevestigator;
import client.data.accessor.CorrelationMatrixDataAccessor;
import client.data.projector.FloatMatrixFactory;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.tool.clustering.base.ClusteringToolImplementation;
import client.worker.PostProcessor;

import constant.UsageDataKey;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import util.StringUtils;

/**
 * Computes the square correlation matrix between the current profile elements in the background.
 * It keeps the result until reset() clears it.
 */
public class CorrelMatrixToolImplementation<Y extends ProfileElement, T, CC extends ChipCount> extends
		ClusteringToolImplementation<CorrelMatrixTool, CorrelMatrixToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>, Y, T, CC> {

	private static final String TOO_LITTE_MEMORY_MESSAGE = "The correlation matrix of this many elements may require more memory than is available to Java on your system. We recommend you cancel this operation and save your workspace before continuing!";

	private CorrelationMatrixDataAccessor<Y> distanceMatrix;

	public CorrelMatrixToolImplementation(CorrelMatrixTool tool, String name, UsageDataKey usageDataKey,
			UsageDataKey runtimeDataKey, ToolDataProvider<Y, T, CC> dataProvider,
			FloatMatrixProjector<MeasureItem, Y, T> projector, Genevestigator genevestigator) {
		super(tool, name, usageDataKey, runtimeDataKey, dataProvider, projector, null, genevestigator);
	}

	@Override
	public Map<Organism, List<Genel>> getGenelsByOrganism() {
		// This tool reports no genels, chips or signature data grouped by organism or platform.
		return Collections.emptyMap();
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		return Collections.emptyMap();
	}

	@Override
	public Map<Organism, SignatureData> getSignatureDataByOrganism() {
		return Collections.emptyMap();
	}

	@Override
	public void run() {
		// Clearing first makes hasResults() false during the new run, so cancelling the memory
		// warning leaves no stale matrix.
		reset();

		FloatMatrixFactory<Y, T> floatSubMatrixFactory = new FloatMatrixFactory<Y, T>(
				tool.getSelectedMeasureItems(), getProfileElements(), getDataAccessor(), projector);

		// Guess if the correlation matrix request might cause an OutOfMemoryError
		// and ask for user confirmation
		if (mightOutOfMemoryOccur(getProfileElements().size(), getProfileElements().size())) {
			String message = StringUtils.getFixedWidthLineWrappingHTML(TOO_LITTE_MEMORY_MESSAGE, 320);
			int answer = JOptionPane.showConfirmDialog(genevestigator.getMainPanel(), message, "Too little memory",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer != JOptionPane.OK_OPTION) {
				// user did not confirm. Abort.
				return;
			}
		}

		// The matrix is built and correlated off the event thread. The post-processor stores it
		// when done.
		CorrelMatrixWorker worker = new CorrelMatrixWorker(genevestigator.getMainPanel(), floatSubMatrixFactory,
				new CorrelMatrixPostProcessor());

		worker.execute();
	}

	private class CorrelMatrixPostProcessor implements PostProcessor<float[][]> {
		@Override
		public void run(float[][] distanceMatrix) {
			// Stored before updateView() so the view sees hasResults() as true and draws the plot.
			CorrelMatrixToolImplementation.this.distanceMatrix = new CorrelationMatrixDataAccessor<Y>(
					getProfileElements(), distanceMatrix);

			tool.updateView();
			tool.done();
		}
	}

	/**
	 * Estimates if the given matrix size might cause an OutOfMemoryError.
	 * 
	 * @param numColumns
	 * @param numRows
	 * @return true if the matrix may need more than 80% of the memory still available
	 */
	private boolean mightOutOfMemoryOccur(int numColumns, int numRows) {
		// The cast to long before multiplying keeps 50,000 x 50,000 from overflowing int. For
		// 10,000 elements the estimate is 10,000 * 10,000 * 4 / 2 = 200,000,000 bytes, which is
		// compared against 80% of the memory headroom.
		long bytesPerElement = 4; // float size in bytes
		// We are only interested in the upper triangle of the matrix => divide by 2
		long bytesRequired = (long) numColumns * numRows * bytesPerElement / 2;

		// totalMemory - freeMemory = what we are actually using
		// maxMemory - (what we are actually using) = what we can still use
		long bytesUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		long bytesLeft = Runtime.getRuntime().maxMemory() - bytesUsed;

		// if we need 80% or more of the maximum available space, something might fail
		return bytesRequired > 0.8 * bytesLeft;
	}

	@Override
	public boolean hasResults() {
		return distanceMatrix != null;
	}

	public CorrelationMatrixDataAccessor<Y> getDistanceMatrixDataAccessor() {
		return distanceMatrix;
	}

	@Override
	public void reset() {
		super.reset();
		this.distanceMatrix = null;
	}
}
