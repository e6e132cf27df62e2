package input.util;

import input.validation.ValidationException;

import java.io.IOException;

/**
 * Interface for reading and writing entities from and to files
 */
public interface Serializer<T> {
	/**
	 * Content problems surface as ValidationException and I/O failures as IOException.
	 */
	T read(String xmlJsonFilename) throws IOException, ValidationException;
	
	void write(T t, String xmlJsonFilename) throws IOException, ValidationException;
}
