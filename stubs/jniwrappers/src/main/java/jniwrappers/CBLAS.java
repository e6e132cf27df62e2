// Stands in for the native jniwrappers library (CBLAS through JNI):
// hands on to org.bytedeco openblas_full (cblas_sgemm, openblas_set_num_threads).
package jniwrappers;

import org.bytedeco.openblas.global.openblas_full;

public class CBLAS
{
	/** C = alpha * op(A) * op(B) + beta * C by cblas_sgemm; op(A) is m x k, op(B) k x n. Verbosity is not used here. */
	public void sgemmArray(boolean colMajor, boolean transA, boolean transB, int m, int n, int k,
			float alpha, float[] a, int lda, float[] b, int ldb, float beta, float[] c, int ldc,
			int numThreads, int verbosity)
	{
		openblas_full.openblas_set_num_threads(numThreads);
		openblas_full.cblas_sgemm(colMajor ? openblas_full.CblasColMajor : openblas_full.CblasRowMajor,
				transA ? openblas_full.CblasTrans : openblas_full.CblasNoTrans,
				transB ? openblas_full.CblasTrans : openblas_full.CblasNoTrans,
				m, n, k, alpha, a, lda, b, ldb, beta, c, ldc);
	}
}
