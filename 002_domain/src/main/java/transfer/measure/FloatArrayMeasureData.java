package transfer.measure;

import java.io.Serializable;

/**
 * A vector of float values computed for one object (e.g. the embedding coordinates of a chip), keyed by its ID.
 */
public class FloatArrayMeasureData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;
	private final float[] data;

	public FloatArrayMeasureData(int id, float[] data) {
		this.id = id;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public float[] getData() {
		return data;
	}
}
