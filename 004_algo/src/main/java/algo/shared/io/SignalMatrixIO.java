package algo.shared.io;

/**
 * Input and output of signal matrices as text.
 */
public class SignalMatrixIO {

	/**
	 * Writes a signal value as text.
	 */
	@FunctionalInterface
	public interface FloatEncoder {
		String encode(float value);
	}
}
