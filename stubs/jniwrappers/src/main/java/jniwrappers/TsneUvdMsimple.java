// Stands in for the native jniwrappers library (van der Maaten's Barnes-Hut t-SNE through JNI):
// hands on to de.javagl bh-tsne. That library runs in one thread, so numThreads is not used.
package jniwrappers;

import java.util.Arrays;

import de.javagl.tsne.Tsne;

public class TsneUvdMsimple
{
	private final Tsne tsne = new Tsne();

	public TsneUvdMsimple(int targetDim, float perplexity, int numThreads)
	{
		setTargetDim(targetDim);
		setPerplexity(perplexity);
		// no PCA before t-SNE and no messages, as in the plain bh_tsne
		tsne.setInitialDims(0);
		tsne.setMessageConsumer(null);
	}

	public void setPerplexity(float perplexity)
	{
		tsne.setPerplexity(perplexity);
	}

	public void setTargetDim(int targetDim)
	{
		tsne.setOutputDims(targetDim);
	}

	/**
	 * @param data row-major points, numCols values each
	 * @return the embedded points, row-major, targetDim values each
	 */
	public double[] compute(double[] data, int numCols)
	{
		double[][] points = new double[data.length / numCols][];
		for (int i = 0; i < points.length; i++)
			points[i] = Arrays.copyOfRange(data, i * numCols, (i + 1) * numCols);
		double[][] result = tsne.run(points);
		int dim = tsne.getOutputDims();
		double[] flat = new double[result.length * dim];
		for (int i = 0; i < result.length; i++)
			System.arraycopy(result[i], 0, flat, i * dim, dim);
		return flat;
	}
}
