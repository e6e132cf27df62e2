package util.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Subclass of object input stream for renaming entities after serialization. This is useful when the class files are moved/renamed and an
 * old serialized object has to be deserialized.
 * 
 */
public class MappingObjectInputStream extends ObjectInputStream {

	private final String oldPackageName;
	private final String newPackageName;

	/**
	 * Creates a new MappingObjectInputStream
	 * 
	 * @param in
	 *            the underlying input stream, e.g. a FileInputStream or ByteArrayInputStream
	 * @param oldPackageName
	 *            the package name in the serialized object
	 * @param newPackageName
	 *            the new package name that will be used after deserialization
	 * @throws IOException
	 *             thrown when an errors occurs while opening the input stream
	 */
	public MappingObjectInputStream(final InputStream in, final String oldPackageName, final String newPackageName) throws IOException {
		super(in);
		this.oldPackageName = oldPackageName;
		this.newPackageName = newPackageName;
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {

		final ObjectStreamClass result = super.readClassDescriptor();

		try {
			// Descriptors pass through unchanged unless the class is in the old package or is an
			// object array whose element type is, e.g. "[Lold.Foo;".
			if (!result.getName().startsWith(this.oldPackageName) && !(result.getName().startsWith("[") && result.getName().contains("[L" + this.oldPackageName))) {
				return result;
			}

			// replace() rewrites every occurrence of the old name, so "[Lold.Foo;" becomes
			// "[Lnew.Foo;".
			final String newClassName = result.getName().replace(this.oldPackageName, this.newPackageName);
			final Class<?> localClass = Class.forName(newClassName);
			// The stream is then read using the local class's descriptor, so the renamed class
			// must match the serialized field layout.
			final ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);
			return localClassDescriptor;
		} catch (final Exception e) {
			// Any failure, including a missing renamed class, surfaces as an IOException.
			throw new IOException("Exception when trying to replace packagename", e);
		}
	}

	@Override
	protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// Only names that still start with the old package are remapped here.
		if (desc.getName().startsWith(this.oldPackageName)) {
			final String newClassName = desc.getName().replace(this.oldPackageName, this.newPackageName);
			return Class.forName(newClassName);
		}
		return super.resolveClass(desc);
	}

}
