/*
 * Encrypts and decrypts serializable objects and whole files with AES, using a key cut from a text
 * string. The object methods serialize or deserialize through StreamUtils and in-memory byte
 * streams, and the file methods open file streams. Both paths then go through one stream-based
 * doCrypto, which builds the cipher and copies input to output through it. Decrypting needs the
 * same key string that was used to encrypt.
 */
package util.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import util.stream.StreamUtils;

public class CryptoUtils {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES";

	private CryptoUtils() {
	}

	public static <T extends Serializable> byte[] encrypt(String key, T data) throws CryptoException, IOException {
		try (ByteArrayInputStream inputStream = new ByteArrayInputStream(StreamUtils.serialize(data));
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
				doCrypto(Cipher.ENCRYPT_MODE, key, inputStream, outputStream);
				return outputStream.toByteArray();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T decrypt(String key, byte[] data) throws CryptoException, IOException, ClassNotFoundException {

		try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
				doCrypto(Cipher.DECRYPT_MODE, key, inputStream, outputStream);
				// Because of erasure this cast is not checked here, so a wrong type argument shows
				// up as a ClassCastException where the caller uses the result.
				return (T) StreamUtils.deserialize(outputStream.toByteArray());
		}
	}

	/**
	 * Works like the decrypt above, but hands the two package names to StreamUtils.deserialize,
	 * for data whose classes were serialized under another package name.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T decrypt(String key, byte[] data, String oldPackageName, String newPackageName)
		throws CryptoException, IOException, ClassNotFoundException {

		try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
				doCrypto(Cipher.DECRYPT_MODE, key, inputStream, outputStream);
				return (T) StreamUtils.deserialize(outputStream.toByteArray(), oldPackageName, newPackageName);
		}
	}

	/**
	 * Encrypts the given file.
	 */
	public static void encrypt(String key, File inputFile, File outputFile) throws CryptoException, IOException {
		doCrypto(Cipher.ENCRYPT_MODE, key, inputFile, outputFile);
	}

	/**
	 * Decrypts the given file.
	 */
	public static void decrypt(String key, File inputFile, File outputFile) throws CryptoException, IOException {
		doCrypto(Cipher.DECRYPT_MODE, key, inputFile, outputFile);
	}

	private static void doCrypto(int cipherMode, String key, File inputFile, File outputFile) throws CryptoException, IOException {
		// Failures opening or closing the files escape as plain IOException, while read and write
		// failures during the copy are wrapped in CryptoException by the stream overload.
		try (FileInputStream inputStream = new FileInputStream(inputFile);
			FileOutputStream outputStream = new FileOutputStream(outputFile)) {
				doCrypto(cipherMode, key, inputStream, outputStream);
		}
	}

	private static void doCrypto(int cipherMode, String key, InputStream inputStream, OutputStream outputStream) throws CryptoException {

		try {
			// getBytes uses the platform default charset, so a key with non-ASCII characters
			// yields bytes that depend on that charset.
			byte[] bytes = key.getBytes();

			// For example, a 20-character ASCII key passes this check and only its first 16
			// characters become the AES-128 key, so keys that share those 16 characters act as the
			// same key.
			if (bytes.length < 16) throw new CryptoException("Invalid key, minimal length is 16 bytes.");
			bytes = Arrays.copyOf(bytes, 16); // use only first 128 bit
			Key secretKey = new SecretKeySpec(bytes, ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(cipherMode, secretKey);

			byte[] input = new byte[64];
			int bytesRead;
			while ((bytesRead = inputStream.read(input)) != -1) {
				// update may return null or fewer bytes than were read, holding back a partial
				// block until more input arrives or doFinal runs.
				byte[] output = cipher.update(input, 0, bytesRead);
				if (output != null) outputStream.write(output);
			}

			// doFinal emits the held-back last block and applies the provider's default padding
			// handling for plain AES. A wrong key or truncated ciphertext typically fails here.
			byte[] output = cipher.doFinal();
			if (output != null) outputStream.write(output);
		}
		catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException ex) {
			throw new CryptoException("Error encrypting/decrypting data", ex);
		}
	}
}
