/*
 * Checked exception, so callers must catch or declare it; the optional cause keeps the underlying
 * failure.
 */
package util.crypto;

/**
 * Encrypting or decrypting failed.
 */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
