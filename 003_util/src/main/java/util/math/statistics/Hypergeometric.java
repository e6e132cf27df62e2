package util.math.statistics;

import util.math.function.FastFactorial;

public class Hypergeometric {
	
    /**
     * n! / k! computed in log space, so factTo(5, 2) = 60.
     */
    static double factTo(int n, int k) {
    	return Math.exp( FastFactorial.factorialLog(n) - FastFactorial.factorialLog(k) );
    }
	
	
	public static double binomial(int n, int k) {
		// factTo(k, 1) is k!, so binomial(5, 2) = 20 / 2 = 10.
		return factTo(n,n-k) / factTo(k,1);
	}
	
	/**
	 * Every factorial argument must be non-negative: k <= n, k <= K, n <= N and n - k <= N - K. So
	 * hypergeometricSum needs lowerBoundFork >= n + K - N.
	 */
	public static double hypergeometric(int n, int k, int N, int K) {
		// n - sample size, k - success in sample,  N - population size, K - success in population
		// P(X=k) = C(n,k)C(N-n, K-k)/C(N,K)
		
		double d1 = FastFactorial.factorialLog(N) - FastFactorial.factorialLog(N-n);
		double n1 = FastFactorial.factorialLog(n) - FastFactorial.factorialLog(n-k);
		double n2 = FastFactorial.factorialLog( N-K ) - FastFactorial.factorialLog( N-n-K+k );
		double n3 =	FastFactorial.factorialLog( K ) - FastFactorial.factorialLog( K-k ) - FastFactorial.factorialLog( k );
		
		// e^{A-B+C+D} instead of e^A / (e^B/(e^C * e^D))
		return Math.exp( n1 - d1 + n2 + n3 );
	}
	
	public static double hypergeometricSum(int n, int lowerBoundFork, int N, int K) {
		
		double total = 0.0;
		
		for( int k = lowerBoundFork; k <= n && k <= K; ++k )
		{
			total += hypergeometric( n, k, N, K ); 
		}
		
		return total;
	}

}
