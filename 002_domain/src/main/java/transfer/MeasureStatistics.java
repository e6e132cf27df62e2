package transfer;

import domain.IntegerIdentifiable;

import java.io.Serializable;

import util.math.MathUtils;

/**
 * Signal background (lower percentile) and expression potential (upper percentile)
 * of a measure over all samples of its platform. Identified by the measure ID.
 */
public class MeasureStatistics implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	// percentiles in log2 scale
	private float lowerPercentile;
	private float upperPercentile;

	public MeasureStatistics() {
	}

	public MeasureStatistics(Integer measureId, float lowerPercentile, float upperPercentile) {
		this.id = measureId;
		this.lowerPercentile = lowerPercentile;
		this.upperPercentile = upperPercentile;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the lower percentile in log2 scale if logScale is true, else in linear scale
	 */
	public float getLowerPercentile(boolean logScale) {
		return logScale ? lowerPercentile : MathUtils.exp2fm1(lowerPercentile);
	}

	public void setLowerPercentile(float lowerPercentile) {
		this.lowerPercentile = lowerPercentile;
	}

	/**
	 * @return the upper percentile in log2 scale if logScale is true, else in linear scale
	 */
	public float getUpperPercentile(boolean logScale) {
		return logScale ? upperPercentile : MathUtils.exp2fm1(upperPercentile);
	}

	public void setUpperPercentile(float upperPercentile) {
		this.upperPercentile = upperPercentile;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		MeasureStatistics other = (MeasureStatistics) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
