/*
 * Holds one experiment's entry in a repository: its code, link text, notes, link type and the
 * Repository it points to.
 */
package domain.knowledge;

import constant.LinkType;

import java.io.Serializable;

/**
 * A link of an experiment to a repository entry or a publication.
 */
public class RepositoryLink implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String link;
	private String notes;
	private LinkType linkType;
	/**
	 * Held as an object reference, not as an ID. No equals or hashCode are defined in this class,
	 * so two links compare by identity.
	 */
	private Repository repository;

	public RepositoryLink() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public LinkType getLinkType() {
		return linkType;
	}

	public void setLinkType(LinkType linkType) {
		this.linkType = linkType;
	}

	public Repository getRepository() {
		return repository;
	}

	public void setRepository(Repository repository) {
		this.repository = repository;
	}
}
