/*
 * Value holder for one genel table row: its aliases, the genel, its naming schemes and its
 * platforms. The collections are stored and returned exactly as given, without copying, so later
 * changes made through the caller's references show up in the table.
 */
package client.component.dialog.genelselection;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Platform;

import java.util.Collection;

public class GenelSelectionTableRow {

	private Collection<Alias> aliases;
	private Genel genel;
	private Collection<NamingScheme> namingSchemes;
	private Collection<Platform> platforms;

	/**
	 * platforms must not be null, since the table model and the tool tip formatter call isEmpty on
	 * it.
	 */
	public GenelSelectionTableRow(Collection<Alias> aliases, Genel genel, Collection<NamingScheme> namingSchemes, Collection<Platform> platforms) {
		this.aliases = aliases;
		this.genel = genel;
		this.namingSchemes = namingSchemes;
		this.platforms = platforms;
	}

	public Collection<Alias> getAliases() {
		return aliases;
	}

	public Genel getGenel() {
		return genel;
	}

	public Collection<NamingScheme> getNamingSchemes() {
		return namingSchemes;
	}

	public Collection<Platform> getPlatforms() {
		return platforms;
	}

}
