/*
 * Runs the signature correlation as a monitored background job (WorkerType.LOCAL_COMPUTATION) so
 * the search does not block the Swing thread. The constructor stores the distance measure, the
 * query signature's values, the candidate profile elements, the matrix accessor and the projector
 * by reference. doInBackground hands all of them to SignatureSearchUtils.correlate, capped by
 * LIMIT. The resulting pair of distance lists goes to the supplied PostProcessor.
 */
package client.tool.signature;

import algo.hc.distance.DistanceMeasure;

import client.data.accessor.MatrixDataAccessor;
import client.data.projector.FloatMatrixProjector;
import client.model.measureitem.MeasureItem;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.category.ProfileElement;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import util.lang.Pair;

public class SignatureSearchWorker<Y extends ProfileElement, T> extends MonitoredWorker<Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>>> {

	/**
	 * Passed to correlate as its limit argument, which bounds how many profile elements can be
	 * reported; the view's header caption counts what is finally shown.
	 */
	private static final int LIMIT = 50;

	private final DistanceMeasure distanceMeasure;
	private final List<MeasureItem> measureItems;
	private final Map<MeasureItem, Float> valueByMeasureItem;
	private final List<Y> profileElements;
	private final MatrixDataAccessor<MeasureItem, Y, T> dataAccessor;
	private final FloatMatrixProjector<MeasureItem, Y, T> projector;
	
	public SignatureSearchWorker(JComponent component, PostProcessor<Pair<List<ProfileElementDistance<Y>>,List<ProfileElementDistance<Y>>>> postProcessor,
			DistanceMeasure distanceMeasure,
			List<MeasureItem> measureItems, Map<MeasureItem, Float> valueByMeasureItem, List<Y> profileElements,
			MatrixDataAccessor<MeasureItem, Y, T> dataAccessor, FloatMatrixProjector<MeasureItem, Y, T> projector) {
		// The component ties the worker's monitoring to that part of the interface; results go to
		// postProcessor once the background work finishes.
		super(component, true, WorkerType.LOCAL_COMPUTATION, postProcessor);
		this.distanceMeasure = distanceMeasure;
		this.measureItems = measureItems;
		this.valueByMeasureItem = valueByMeasureItem;
		this.profileElements = profileElements;
		this.dataAccessor = dataAccessor;
		this.projector = projector;
	}

	@Override
	protected Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>> doInBackground() throws Exception {
		
		// Runs on the worker thread and reads the stored lists and map as passed in, so callers
		// should not change them until the worker finishes.
		Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>> pair = 
				SignatureSearchUtils.correlate(distanceMeasure, measureItems, valueByMeasureItem, profileElements, dataAccessor, projector, LIMIT);

		return pair;
	}

}
