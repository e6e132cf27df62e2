/*
 * Serializable wrapper around the chunks answering one request; the array is stored and returned
 * as given, uncopied.
 */
package transfer.chunk;

import java.io.Serializable;

/**
 * The chunks answering one data request.
 */
public class ArrayOfChunk implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Chunk[] chunks;

	public ArrayOfChunk(Chunk[] chunks) {
		this.chunks = chunks;
	}

	public Chunk[] getChunks() {
		return chunks;
	}
}
