/*
 * Computes a correlation matrix as a monitored local computation on the given component. It builds
 * a FloatMatrix from the factory and hands it to a Pearson correlation provider. The resulting
 * float[][] goes to the post-processor supplied by the caller.
 */
package client.tool.correlmatrix;

import algo.hc.distance.PearsonCorrelationDistanceProvider;

import client.data.projector.FloatMatrixFactory;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import javax.swing.JComponent;

import util.lang.matrix.FloatMatrix;

public class CorrelMatrixWorker extends MonitoredWorker<float[][]> {

    private final PearsonCorrelationDistanceProvider pearsonCorrelationProvider;
    private final FloatMatrixFactory<?, ?> floatMatrixFactory;

    public CorrelMatrixWorker(JComponent component, FloatMatrixFactory<?, ?> floatMatrixFactory,
            PostProcessor<float[][]> postProcessor) {
        super(component, true, WorkerType.LOCAL_COMPUTATION, postProcessor);
        this.floatMatrixFactory = floatMatrixFactory;
        this.pearsonCorrelationProvider = new PearsonCorrelationDistanceProvider();
    }

    @Override
    protected float[][] doInBackground() throws Exception {
        // The matrix is assembled here rather than in the constructor, so gathering the data
        // happens inside the worker too.
        FloatMatrix floatMatrix = floatMatrixFactory.createFloatMatrix();
        return pearsonCorrelationProvider.getCorrelation(floatMatrix);
    }
}
