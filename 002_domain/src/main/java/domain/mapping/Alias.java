/*
 * Represents one name that an organism's genels carry in a naming scheme, with its synonyms and
 * description. It keeps the organism both as an ID and as an Organism object. The constructor sets
 * the two independently, so nothing here keeps them consistent. The natural key is built from the
 * referenced organism and naming scheme, while equality and hashing use the ID alone.
 */
package domain.mapping;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.organism.Organism;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A name of genels in a naming scheme, with its synonyms and description.
 * The natural key is organism;naming scheme;caption.
 */
public class Alias implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String caption;
	/**
	 * Stored separately from the organism field; getNaturalKey reads the object, not this ID.
	 */
	private Integer organismId;
	private String description;
	private Organism organism;
	private NamingScheme namingScheme;
	/**
	 * Not set by the constructor, so it always starts empty; it is filled through getSynonyms or
	 * replaced by setSynonyms.
	 */
	private List<String> synonyms = new ArrayList<>();

	public Alias() {
	}

	public Alias(Integer id, String caption, Integer organismId, String description, Organism organism, NamingScheme namingScheme) {
		this.id = id;
		this.caption = caption;
		this.organismId = organismId;
		this.description = description;
		this.organism = organism;
		this.namingScheme = namingScheme;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Organism getOrganism() {
		return organism;
	}

	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	public NamingScheme getNamingScheme() {
		return namingScheme;
	}

	public void setNamingScheme(NamingScheme namingScheme) {
		this.namingScheme = namingScheme;
	}

	public List<String> getSynonyms() {
		return synonyms;
	}

	public void setSynonyms(List<String> synonyms) {
		this.synonyms = synonyms;
	}

	@Override
	public String getNaturalKey() {
		// Needs organism and namingScheme set, or a NullPointerException follows. For organism key
		// Org1, scheme caption SchemeA and caption ABC, the result is Org1, SchemeA and ABC joined
		// in that order by DELIMITER.
		return organism.getNaturalKey() + DELIMITER + namingScheme.getCaption() + DELIMITER + caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Alias other = (Alias) obj;
		// Equality ignores the natural key: two aliases with the same caption in the same scheme
		// but different IDs are not equal.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
