/*
 * Checks the PCA implementations on points whose principal axes, variances and scores are known
 * exactly, and checks that t-SNE keeps two distant clusters apart. assertKnownComponents compares
 * variances, axes and scores, allowing each component to flip sign. The LAPACK version is run on
 * row-major and column-major data, on a direct buffer, and compared with the Apache Commons
 * version.
 */
package algo.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.junit.Test;

import util.lang.matrix.BasicFloatMatrix;

public class DimensionReductionTest {

	// points a * E1 + b * E2 + OFFSET with orthonormal E1, E2 and uncorrelated centred a, b:
	// the principal axes are E1, E2 with variances var(a) = 14 and var(b) = 2.4
	private static final float[] E1 = { 1 / 3f, 2 / 3f, 2 / 3f };
	private static final float[] E2 = { 2 / 3f, 1 / 3f, -2 / 3f };
	private static final float[] OFFSET = { 10, 20, 30 };
	private static final float[] A = { -5, -3, -1, 1, 3, 5 };
	private static final float[] B = { 1, -2, 1, 1, -2, 1 };

	/**
	 * For i = 0 the point is -5 * E1 + 1 * E2 + OFFSET = (-1, -3, -4) + (10, 20, 30) = (9, 17,
	 * 26).
	 */
	private static float[][] points() {
		float[][] points = new float[A.length][3];
		for (int i = 0; i < A.length; i++)
			for (int j = 0; j < 3; j++)
				points[i][j] = A[i] * E1[j] + B[i] * E2[j] + OFFSET[j];
		return points;
	}

	/**
	 * With 6 points, coordinate 2 of point 1 goes to index 1 * 3 + 2 = 5 in row-major order and to
	 * 2 * 6 + 1 = 13 in column-major order.
	 */
	private static float[] flatten(float[][] points, boolean rowMajor) {
		float[] flat = new float[points.length * 3];
		for (int i = 0; i < points.length; i++)
			for (int j = 0; j < 3; j++)
				flat[rowMajor ? i * 3 + j : j * points.length + i] = points[i][j];
		return flat;
	}

	private static void assertKnownComponents(PCAlgorithm pca) {
		BasicFloatMatrix scores = pca.compute();
		float[] variances = pca.getVariances(2);
		// 14 is the sum of squares of A, 70, divided by n - 1 = 5; likewise 12 / 5 = 2.4 for B.
		assertEquals(14f, variances[0], 1e-3);
		assertEquals(2.4f, variances[1], 1e-3);

		// axes and scores are defined up to sign
		float[][] axes = { E1, E2 };
		float[][] coordinates = { A, B };
		BasicFloatMatrix principalAxes = pca.getPrincipalAxes(2);
		for (int k = 0; k < 2; k++) {
			// The sign comes from the first coordinate; E1 and E2 both have a nonzero first
			// coordinate.
			float sign = Math.signum(principalAxes.get(k, 0) * axes[k][0]);
			for (int j = 0; j < 3; j++)
				assertEquals(axes[k][j], sign * principalAxes.get(k, j), 1e-4);
			// Scores must reproduce A and B, since centring removes OFFSET and the axes are
			// orthonormal.
			for (int i = 0; i < A.length; i++)
				assertEquals(coordinates[k][i], sign * scores.get(i, k), 1e-3);
		}
	}

	@Test
	public void pcaByApacheCommonsFindsKnownComponents() {
		float[][] points = points();
		assertKnownComponents(new PCAbyApacheCommonsSVD(new BasicFloatMatrix(6, 3, points), true, 2, true));
	}

	@Test
	public void pcaByLAPackEFindsKnownComponentsForBothLayouts() {
		float[][] points = points();
		// The same points once as a row-major array and once as a column-major buffer, with the
		// fourth argument true and false to match.
		assertKnownComponents(new PCAbyLAPackEsgesvdx(flatten(points, true), 6, 3, true, false, 2, true, 1));
		assertKnownComponents(new PCAbyLAPackEsgesvdx(FloatBuffer.wrap(flatten(points, false)), 6, 3, false, false, 2, true, 1));
	}

	@Test
	public void pcaByLAPackEAcceptsADirectBuffer() {
		float[] flat = flatten(points(), false);
		// Float.BYTES per value in native byte order; rewind resets the position to 0 after put so
		// the data is read from its start.
		FloatBuffer direct = ByteBuffer.allocateDirect(flat.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		direct.put(flat).rewind();
		assertKnownComponents(new PCAbyLAPackEsgesvdx(direct, 6, 3, false, false, 2, true, 1));
	}

	@Test
	public void pcaByLAPackEProjectsLikeApacheCommons() {
		float[] data = flatten(points(), true);
		PCAbyLAPackEsgesvdx lapack = new PCAbyLAPackEsgesvdx(data, 6, 3, true, false, 2, true, 1);
		BasicFloatMatrix scores = lapack.compute();
		// the constructor centred data in place, so its projection gives the scores again
		BasicFloatMatrix projection = lapack.project(data, 6, 3, true, 2);
		for (int i = 0; i < 6; i++)
			for (int k = 0; k < 2; k++)
				assertEquals(scores.get(i, k), projection.get(i, k), 1e-3);

		// Each Apache Commons component may differ in sign, so the sign is taken from the first
		// row before comparing.
		BasicFloatMatrix commons = new PCAbyApacheCommonsSVD(new BasicFloatMatrix(6, 3, points()), true, 2, true).compute();
		for (int k = 0; k < 2; k++) {
			float sign = Math.signum(commons.get(0, k) * scores.get(0, k));
			for (int i = 0; i < 6; i++)
				assertEquals(commons.get(i, k), sign * scores.get(i, k), 1e-3);
		}
	}

	@Test
	public void tsneKeepsSeparatedClustersApart() {
		// two clusters of 12 points in 4 dimensions, 100 apart
		BasicFloatMatrix data = new BasicFloatMatrix(24, 4);
		for (int i = 0; i < 24; i++)
			for (int j = 0; j < 4; j++)
				data.set(i, j, (i < 12 ? 0 : 100) + (float) Math.sin(7 * i + 3 * j));

		BasicFloatMatrix embedding = new TSNEsolver(data, 2, 5f, 1).compute();
		assertEquals(24, embedding.getNumRows());
		assertEquals(2, embedding.getNumColumns());

		// each point lies nearer the centre of its own cluster than the other's
		float[][] centres = new float[2][2];
		for (int i = 0; i < 24; i++)
			for (int k = 0; k < 2; k++)
				centres[i < 12 ? 0 : 1][k] += embedding.get(i, k) / 12;
		for (int i = 0; i < 24; i++) {
			float[] own = centres[i < 12 ? 0 : 1];
			float[] other = centres[i < 12 ? 1 : 0];
			// Only the relative position is checked, since the embedding's scale and placement are
			// not fixed.
			assertTrue("point " + i, distance(embedding.getRow(i), own) < distance(embedding.getRow(i), other));
		}
	}

	private static double distance(float[] p, float[] q) {
		// Euclidean distance in the two embedding dimensions.
		return Math.hypot(p[0] - q[0], p[1] - q[1]);
	}
}
