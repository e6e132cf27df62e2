/*
 * Names one chip of a duplicate set by its chip ID and chip name; with no equals of its own,
 * entries compare by identity.
 */
package domain.experiment;

import java.io.Serializable;

/**
 * A chip of a set of duplicate chips.
 */
public class Duplicate implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer chipId;
	private String chipName;

	public Duplicate() {
	}

	public Integer getChipId() {
		return chipId;
	}

	public void setChipId(Integer chipId) {
		this.chipId = chipId;
	}

	public String getChipName() {
		return chipName;
	}

	public void setChipName(String chipName) {
		this.chipName = chipName;
	}
}
