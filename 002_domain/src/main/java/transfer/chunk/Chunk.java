package transfer.chunk;

import java.io.Serializable;

/**
 * A block of consecutive values of a data matrix read row by row (see {@link ChunkIndexHelper}).
 */
public class Chunk implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int chunkNum;
	private final float[] data;

	public Chunk(int chunkNum, float[] data) {
		this.chunkNum = chunkNum;
		this.data = data;
	}

	public int getChunkNum() {
		return chunkNum;
	}

	public float[] getData() {
		return data;
	}
}
