/*
 * Describes one measured feature of a platform by ID, caption and platform. It keeps the platform
 * both as an ID and as an object. The natural key is built from the object, while equality and
 * hashing use the ID.
 */
package domain.mapping;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.organism.Platform;

import java.io.Serializable;

/**
 * A measured feature (probeset or sequenced feature) of a platform. The natural key is platform;caption.
 */
public class Measure implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;
	/**
	 * Set independently of platform; nothing here checks that it matches the platform's ID.
	 */
	private Integer platformId;
	private Platform platform;

	public Measure() {
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	@Override
	public String getNaturalKey() {
		// Throws a NullPointerException if platform is unset. For platform short caption P1 and
		// caption f7, the key is P1, DELIMITER and f7 concatenated; since Platform's key is its
		// short caption, the organism does not enter it.
		return platform.getNaturalKey() + DELIMITER + caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Measure other = (Measure) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
