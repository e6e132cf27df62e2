package transfer.chunk;

/**
 * Maps the cells of a measure x chip matrix to chunks: the matrix is read row by row (measure by measure)
 * and cut into chunks of chunkSize values; the last chunk may be shorter.
 */
public class ChunkIndexHelper {
	private final int numMeasures;
	private final int numChips;
	private final int chunkSize;

	public ChunkIndexHelper(int numMeasures, int numChips, int chunkSize) {
		this.numMeasures = numMeasures;
		this.numChips = numChips;
		this.chunkSize = chunkSize;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public int getNumChunks() {
		return (int) ((getNumValues() + chunkSize - 1) / chunkSize);
	}

	/**
	 * @return the number of values in the given chunk
	 */
	public int getChunkLength(int chunkNum) {
		return (int) Math.min(chunkSize, getNumValues() - (long) chunkNum * chunkSize);
	}

	public int getChunkNum(int measureIndex, int chipIndex) {
		return (int) (getPosition(measureIndex, chipIndex) / chunkSize);
	}

	/**
	 * @return the index of the cell's value within its chunk
	 */
	public int getOffset(int measureIndex, int chipIndex) {
		return (int) (getPosition(measureIndex, chipIndex) % chunkSize);
	}

	/**
	 * @return the measure index of the value at the given position of the given chunk
	 */
	public int getMeasureIndex(int chunkNum, int offset) {
		return (int) (((long) chunkNum * chunkSize + offset) / numChips);
	}

	/**
	 * @return the chip index of the value at the given position of the given chunk
	 */
	public int getChipIndex(int chunkNum, int offset) {
		return (int) (((long) chunkNum * chunkSize + offset) % numChips);
	}

	private long getNumValues() {
		return (long) numMeasures * numChips;
	}

	private long getPosition(int measureIndex, int chipIndex) {
		return (long) measureIndex * numChips + chipIndex;
	}
}
