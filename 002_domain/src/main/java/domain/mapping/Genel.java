/*
 * Represents a genetic element of one organism by ID, caption, type and organism. Like Alias, it
 * holds the organism both as an ID and as an object. Its natural key reads the objects, while
 * equality and hashing use the ID only.
 */
package domain.mapping;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.organism.Organism;

import java.io.Serializable;

/**
 * A genetic element (gene, transcript, protein or probeset) of an organism. The natural key is
 * organism;genel type;caption.
 */
public class Genel implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;
	private Integer organismId;
	private GenelType genelType;
	private Organism organism;

	public Genel() {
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

	public Integer getOrganismId() {
		return organismId;
	}

	public void setOrganismId(Integer organismId) {
		this.organismId = organismId;
	}

	public GenelType getGenelType() {
		return genelType;
	}

	public void setGenelType(GenelType genelType) {
		this.genelType = genelType;
	}

	public Organism getOrganism() {
		return organism;
	}

	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	@Override
	public String getNaturalKey() {
		// Requires organism and genelType to be set, or a NullPointerException follows. With
		// organism key Org1, type caption gene and caption Abc1, the result is those three strings
		// joined by DELIMITER in that order.
		return organism.getNaturalKey() + DELIMITER + genelType.getCaption() + DELIMITER + caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Genel other = (Genel) obj;
		// Because GenelSet stores genels in a LinkedHashSet, this ID equality decides which genels
		// count as duplicates there.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
