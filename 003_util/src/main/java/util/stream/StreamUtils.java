package util.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utility methods for working with streams. Used different serialization/deserialization methods.
 * 
 */
public class StreamUtils {

	private StreamUtils() {}

	/**
	 * Closes a stream without throwing exceptions, if the stream is <code>null</code> do nothing.
	 * 
	 * @param closeable
	 *            the stream to close
	 */
	public static void safeClose(final Closeable closeable) {
		// A null argument is allowed, and close failures are ignored.
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (final IOException e) {
			// ignored
		}
	}

	/**
	 * Serializes the object and counts the bytes. This methods simulates the serialization of a serializable object. It can be used to
	 * measure the serialized size of a serializable object.
	 * 
	 * @param object
	 *            the object to serialize
	 * @return the number of bytes being transfered
	 * @throws IOException
	 *             if an errors occurs during serialization
	 */
	public static long sizeOf(final Object object) throws IOException {
		CountingOutputStream cos = null;
		ObjectOutputStream oos = null;
		try {
			cos = new CountingOutputStream(new SinkOutputStream());
			oos = new ObjectOutputStream(cos);
			oos.writeObject(object);
			// ObjectOutputStream buffers its block data; flushing pushes it through so the count
			// includes it.
			oos.flush();
		} finally {
			safeClose(cos);
			safeClose(oos);
		}
		// The count includes the serialization stream header.
		return cos.getCount();
	}

	/**
	 * Serializes and gzips the object and counts the bytes. This methods simulates the serialization of a serializable object. It can be
	 * used to estimate the gzipped serialized size of a serializable object.
	 * 
	 * @param object
	 *            the object to serialize
	 * @return the number of bytes being transfered
	 * @throws IOException
	 *             if an errors occurs during serialization
	 */
	public static long sizeOfGzipped(final Object object) throws IOException {
		CountingOutputStream cos = null;
		GZIPOutputStream gos = null;
		ObjectOutputStream oos = null;
		try {
			cos = new CountingOutputStream(new SinkOutputStream());
			gos = new GZIPOutputStream(cos);
			oos = new ObjectOutputStream(gos);
			oos.writeObject(object);
			// finish() completes the deflate data and writes the gzip trailer, so those bytes are
			// counted.
			gos.finish();
			oos.flush();
		} finally {
			safeClose(cos);
			safeClose(gos);
			safeClose(oos);
		}
		return cos.getCount();
	}

	/**
	 * Serializes object to a byte array. This methods used {@link ObjectOutputStream} for serialization.
	 * 
	 * @param object
	 *            the object to serialize
	 * @return the byte stream containing the serialized object
	 * @throws IOException
	 *             if an errors occurs during serialization
	 */
	public static byte[] serialize(final Object object) throws IOException {
		// Initial capacity only; the buffer grows as needed.
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(byteArrayOutputStream);
			oos.writeObject(object);
		} finally {
			// Closing flushes the buffered object data into the byte array, so toByteArray must
			// come after this.
			safeClose(oos);
		}
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Deserializes a byte array to an object. This methods uses {@link ObjectInputStream} for deserialization
	 * 
	 * @param bytes
	 *            the byte array to deserialize
	 * @return the object contained in the byte stream
	 * @throws IOException
	 *             if an errors occurs during deserialization
	 * @throws ClassNotFoundException
	 *             if class of object cannot be found in the jvm
	 */
	public static Object deserialize(final byte[] bytes) throws IOException, ClassNotFoundException {
		Object object = null;
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = null;
		try {
			// An empty or malformed array fails here, while the stream header is read.
			ois = new ObjectInputStream(byteArrayInputStream);
			// Returns null if a null was serialized.
			object = ois.readObject();
		} finally {
			safeClose(ois);
		}
		return object;
	}

	/**
	 * Deserializes a byte array to an object. Uses a {@link MappingObjectInputStream} for on demand package renaming for the object during
	 * deserialization.
	 * 
	 * @param bytes
	 *            the byte array to deserialize
	 * @param oldPackageName
	 *            the package name in the serialized object
	 * @param newPackageName
	 *            the new package name that will be used after deserialization
	 * @return the object contained in the byte stream
	 * @throws IOException
	 *             if an errors occurs during deserialization
	 * @throws ClassNotFoundException
	 *             if class of object cannot be found in the jvm
	 */
	public static Object deserialize(final byte[] bytes, final String oldPackageName, final String newPackageName) throws IOException,
			ClassNotFoundException {
		Object object = null;
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = null;
		try {
			ois = new MappingObjectInputStream(byteArrayInputStream, oldPackageName, newPackageName);
			object = ois.readObject();
		} finally {
			safeClose(ois);
		}
		return object;
	}

}
