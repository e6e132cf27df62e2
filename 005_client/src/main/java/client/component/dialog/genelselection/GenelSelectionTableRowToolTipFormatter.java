/*
 * Supplies only the hover tool tip for a genel table row; format and getText do nothing. The tool
 * tip built with ToolTipTextBuilder has the genel caption as both title and ID, then the row's
 * aliases grouped by naming scheme and passed with the organism's preferred scheme, then a
 * platforms section.
 */
package client.component.dialog.genelselection;

import client.formatter.Formatter;
import client.formatter.LinkUtils;
import client.formatter.TextComponent;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import util.DataUtils;

public class GenelSelectionTableRowToolTipFormatter implements Formatter<GenelSelectionTableRow> {

	/**
	 * The naming scheme map is read from these preferences on every call, so a changed preferred
	 * scheme shows in the next tool tip.
	 */
	private Preferences preferences;

	public GenelSelectionTableRowToolTipFormatter(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public void format(TextComponent textComponent, GenelSelectionTableRow value, boolean isSelected) {
		// Ignore, only tool tips are provided
	}

	@Override
	public String getText(GenelSelectionTableRow value) {
		// Ignore, only tool tips are provided
		return null;
	}

	@Override
	public String getToolTipText(GenelSelectionTableRow row) {
		ToolTipTextBuilder builder = new ToolTipTextBuilder();

		Genel genel = row.getGenel();
		builder.setTitle(genel.getCaption());
		builder.add("ID", genel.getCaption());

		Organism organism = genel.getOrganism();
		// Null when no scheme is stored for the genel's organism; it is passed to LinkUtils
		// unchanged.
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
		Collection<Alias> aliases = row.getAliases();
		Map<NamingScheme, List<Alias>> aliasesByNamingScheme = AliasGenelUtils.getAliasesByNamingScheme(organism, aliases);
		LinkUtils.addAliases(builder, organism, preferredNamingScheme, aliasesByNamingScheme);

		Collection<Platform> platforms = row.getPlatforms();
		builder.add("Platforms");
		// An empty collection gives a note matching the asterisk the table puts before the genel
		// caption, of the form "* <type caption> not represented on any platform".
		if (platforms.isEmpty()) {
			// Not represented on any platform
			GenelType genelType = genel.getGenelType();
			// A non-breaking space serves as a blank label, so the line sits under the Platforms
			// heading.
			builder.add("&nbsp;", String.format("* %s not represented on any platform", genelType.getCaption()), false, "");
		} else {
			// Captions are joined in the collection's iteration order; for example, two platforms
			// give "A, B".
			List<String> captions = DataUtils.extractField(platforms, platform -> platform.getCaption());
			String platformCaptions = String.join(", ", captions);
			builder.add("&nbsp;", platformCaptions, false, "");
		}

		return builder.toString();
	}

}
