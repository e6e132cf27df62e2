package domain.experiment;

import domain.IntegerIdentifiable;

import java.io.Serializable;

/**
 * An aggregate of single cells (the cells of one biosample in one cluster) without its cells.
 * An aggregate is a chip of its experiment and shares the chip ID.
 */
public class AggregateTO implements IntegerIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Biosample biosample;
	private Cluster cluster;
	private Integer size;

	public AggregateTO() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Biosample getBiosample() {
		return biosample;
	}

	public void setBiosample(Biosample biosample) {
		this.biosample = biosample;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getChipId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AggregateTO other = (AggregateTO) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
