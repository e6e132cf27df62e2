package transfer.measure;

import java.io.Serializable;

/**
 * A float value computed for a measure (e.g. a correlation or a score), keyed by the measure ID.
 * Not an identifiable entity: values for the same measure differ from one computation to the next.
 */
public class FloatMeasureData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;
	private final float data;

	public FloatMeasureData(int measureId, float data) {
		this.id = measureId;
		this.data = data;
	}

	/**
	 * @return the measure ID
	 */
	public int getId() {
		return id;
	}

	public float getData() {
		return data;
	}
}
