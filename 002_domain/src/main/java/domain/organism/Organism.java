/*
 * Describes an organism by ID, code, caption and short caption. It also holds its platforms and,
 * for each naming scheme, the list of links to external resources. Its natural key, the short
 * caption, forms the first part of the natural keys of Alias and Genel. Equality and hashing use
 * the ID only, as in NamingScheme and Platform.
 */
package domain.organism;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;
import domain.knowledge.Link;
import domain.mapping.NamingScheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An organism with its platforms and the links to external resources by naming scheme. The natural key is the short
 * caption.
 */
public class Organism implements IntegerIdentifiable, NaturalKeyIdentifiable, Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String code;
	private String caption;
	private String shortCaption;
	/**
	 * Not filled by either constructor. The getter returns the live list and the setter keeps the
	 * given one by reference. Platform points back to its organism, so the two directions are
	 * separate links that nothing here keeps in step.
	 */
	private List<Platform> platforms = new ArrayList<>();
	/**
	 * Keyed by NamingScheme, whose hashCode is its ID, so a scheme whose ID changes after
	 * insertion can no longer be found by lookup.
	 */
	private Map<NamingScheme, List<Link>> linksByNamingScheme = new HashMap<>();

	public Organism() {
	}

	public Organism(Integer id, String code, String caption, String shortCaption) {
		this.id = id;
		this.code = code;
		this.caption = caption;
		this.shortCaption = shortCaption;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getShortCaption() {
		return shortCaption;
	}

	public void setShortCaption(String shortCaption) {
		this.shortCaption = shortCaption;
	}

	public List<Platform> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<Platform> platforms) {
		this.platforms = platforms;
	}

	public Map<NamingScheme, List<Link>> getLinksByNamingScheme() {
		return linksByNamingScheme;
	}

	public void setLinksByNamingScheme(Map<NamingScheme, List<Link>> linksByNamingScheme) {
		this.linksByNamingScheme = linksByNamingScheme;
	}

	@Override
	public String getNaturalKey() {
		// A null short caption becomes the text null at the start of dependent keys built by
		// concatenation.
		return shortCaption;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Organism other = (Organism) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
