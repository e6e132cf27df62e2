// Stands in for the native jniwrappers library (LAPACKE through JNI):
// hands on to org.bytedeco openblas_full (LAPACKE_sgesvdx, openblas_set_num_threads).
package jniwrappers;

import java.nio.FloatBuffer;

import org.bytedeco.openblas.global.openblas_full;

public class LAPackE
{
	/**
	 * Singular value decomposition A = U S VT by LAPACKE_sgesvdx.
	 * Singular values il..iu are computed (all if calcAllSigmas); their number goes to ns[0].
	 * The input matrix is left unchanged; verbosity is not used here.
	 * @return LAPACKE info: 0 on success, < 0 for an invalid argument, > 0 if not converged
	 */
	public int sgesvdxArray(boolean colMajor, boolean calcU, boolean calcVT, boolean calcAllSigmas,
			int m, int n, float[] a, int lda, int il, int iu, int[] ns, float[] s,
			float[] u, int ldu, float[] vt, int ldvt, int[] superb, int numThreads, int verbosity)
	{
		openblas_full.openblas_set_num_threads(numThreads);
		return openblas_full.LAPACKE_sgesvdx(colMajor ? openblas_full.LAPACK_COL_MAJOR : openblas_full.LAPACK_ROW_MAJOR,
				(byte) (calcU ? 'V' : 'N'), (byte) (calcVT ? 'V' : 'N'), (byte) (calcAllSigmas ? 'A' : 'I'),
				m, n, a.clone(), lda, 0f, 0f, il, iu, ns, s, u, ldu, vt, ldvt, superb);
	}

	/** As sgesvdxArray, reading the matrix from the buffer's position to its limit. */
	public int sgesvdxFloatBuffer(boolean colMajor, boolean calcU, boolean calcVT, boolean calcAllSigmas,
			int m, int n, FloatBuffer a, int lda, int il, int iu, int[] ns, float[] s,
			float[] u, int ldu, float[] vt, int ldvt, int[] superb, int numThreads, int verbosity)
	{
		float[] array = new float[a.remaining()];
		a.duplicate().get(array);
		return sgesvdxArray(colMajor, calcU, calcVT, calcAllSigmas, m, n, array, lda, il, iu, ns, s,
				u, ldu, vt, ldvt, superb, numThreads, verbosity);
	}
}
