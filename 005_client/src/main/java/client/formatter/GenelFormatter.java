/*
 * Renders a genel by a display name built from its aliases in the naming scheme that the
 * preferences assign to its organism. Tooltips carry that name as title, an optional organism row,
 * an ID row and the aliases of every naming scheme, written by LinkUtils. Preferences are read on
 * each call, so a changed preferred scheme applies on the next render. The two flags are fixed at
 * construction.
 */
package client.formatter;

import client.dsl.DataService;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.List;
import java.util.Map;

public class GenelFormatter implements FormatterAppender<Genel> {

	private DataService dataService;
	private Preferences preferences;
	private boolean showOrganism;
	/**
	 * ORed with the preference in getDisplayName: true always shows the genel, while false leaves
	 * it to the preferences.
	 */
	private boolean showGenel;

	public GenelFormatter(DataService dataService, Preferences preferences) {
		this(dataService, preferences, false, false);
	}

	public GenelFormatter(DataService dataService, Preferences preferences, boolean showOrganism, boolean showGenel) {
		this.dataService = dataService;
		this.preferences = preferences;
		this.showOrganism = showOrganism;
		this.showGenel = showGenel;
	}

	@Override
	public void format(TextComponent textComponent, Genel genel, boolean isSelected) {
		textComponent.setText(getText(genel));
	}

	@Override
	public String getText(Genel genel) {
		List<Alias> preferredAliases = getPreferredAliases(genel);
		return getDisplayName(genel, preferredAliases);
	}

	@Override
	public String getToolTipText(Genel genel) {
		ToolTipTextBuilder builder = new ToolTipTextBuilder();
		append(builder, genel);
		return builder.toString();
	}

	@Override
	public void append(ToolTipTextBuilder builder, Genel genel) {
		Organism organism = genel.getOrganism();
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
		// Unlike getPreferredAliases, this passes null for the naming scheme and then groups the
		// result by scheme itself.
		List<Alias> allAliases = AliasGenelUtils.getAliases(dataService, organism, null, genel);
		Map<NamingScheme, List<Alias>> aliasesByNamingScheme = AliasGenelUtils.getAliasesByNamingScheme(organism, allAliases);
		// The preferred group is taken from the grouped map. LinkUtils.addAliases reads the same
		// key and calls size() on it, so the map needs an entry for the preferred scheme.
		List<Alias> preferredAliases = aliasesByNamingScheme.get(preferredNamingScheme);
		builder.setTitle(getDisplayName(genel, preferredAliases));
		if (showOrganism) {
			addOrganism(builder, organism);
		}
		// The genel's caption is shown under the label "ID".
		builder.add("ID", genel.getCaption());
		LinkUtils.addAliases(builder, organism, preferredNamingScheme, aliasesByNamingScheme);
	}

	// return aliases that have as namingScheme the selected organism's preferred naming scheme
	protected List<Alias> getPreferredAliases(Genel genel) {
		// An organism with no preferred scheme in the preferences gives null here, and that null
		// is passed on as the scheme.
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(genel.getOrganism());
		List<Alias> preferredAliases = AliasGenelUtils.getAliases(dataService, genel.getOrganism(), preferredNamingScheme, genel);
		return preferredAliases;
	}

	private String getDisplayName(Genel genel, List<Alias> preferredAliases) {
		return AliasGenelUtils.getDisplayName(genel, preferredAliases, showGenel || preferences.getShowGenel());
	}

	private void addOrganism(ToolTipTextBuilder builder, Organism organism) {
		builder.add("Organism", organism.getCaption());
	}

}
