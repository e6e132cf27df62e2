/*
 * Renders a measure item as a display name and a tooltip built from its genels, its measure and
 * platform, its signal statistics and its aliases. The display name prefers aliases in the naming
 * scheme chosen in the preferences for the organism of the first genel. It falls back to genel
 * captions when there are no such aliases. Alias lookups go through the data service, and the
 * preferences decide whether genel captions are appended. Each method that reads the genel list
 * takes the organism from its first entry, so the list must not be empty.
 */
package client.formatter;

import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.MeasureStatistics;

import util.math.MathUtils;

public class MeasureItemFormatter extends ColoredItemFormatter<MeasureItem> {

	/**
	 * Source of alias lookups for the preferred scheme and for the full alias list in the tooltip.
	 */
	private final DataService dataService;
	private final Preferences preferences;
	/**
	 * Formats raw signal values with the "#0.00" pattern for the statistics lines.
	 */
	private final SignalFormatter signalFormatter;
	private final Log2SignalFormatter log2SignalFormatter;
	/**
	 * When true, only the first caption is shown, with ", ..." marking any further ones; when
	 * false, all captions are joined.
	 */
	private final boolean shortDisplayName;
	
	/**
	 * Defaults to the short display name and a shown circle icon.
	 */
	public MeasureItemFormatter(DataService dataService, Preferences preferences) {
		this(dataService, preferences, true);
	}
	
	public MeasureItemFormatter(DataService dataService, Preferences preferences, boolean shortDisplayName) {
		this(dataService, preferences, shortDisplayName, true);
	}
	
	public MeasureItemFormatter(DataService dataService, Preferences preferences, boolean shortDisplayName, boolean showCircleIcon) {
		this.dataService = dataService;
		this.preferences = preferences;
		this.signalFormatter = new SignalFormatter();
		this.log2SignalFormatter = new Log2SignalFormatter();
		this.shortDisplayName = shortDisplayName;
		setShowCircleIcon(showCircleIcon);
	}
	
	@Override
	public String getText(MeasureItem measureItem) {
		String text = "";
		if (measureItem != null) {
			List<Genel> genels = measureItem.getGenels();
			List<Alias> preferredAliases = getPreferredAliases(genels);
			text = getDisplayName(genels, preferredAliases);
		}
		return text;
	}
	
	@Override
	public String getToolTipText(MeasureItem measureItem) {
		String toolTipText = null;
		if (measureItem != null) {
			ToolTipTextBuilder builder = new ToolTipTextBuilder();
			builder.setTitle(getText(measureItem));
			addGenels(builder, measureItem);
			addStatistics(builder, measureItem);
			addAllAliases(builder, measureItem);
			toolTipText = builder.toString();
		}
		return toolTipText;
	}
	
	public void addGenels(ToolTipTextBuilder builder, MeasureItem measureItem) {
		String genelCaptions = AliasGenelUtils.getGenelCaptions(measureItem.getGenels(), ",");
		builder.add("ID", genelCaptions);
		builder.add("Measure", measureItem.getMeasure().getCaption());		
		Platform platform = measureItem.getMeasure().getPlatform();
		// Shown as the short caption, a colon, then the full caption.
		builder.add("Platform", platform.getShortCaption() + ": " + platform.getCaption());
	}
	
	public void addStatistics(ToolTipTextBuilder builder, MeasureItem measureItem) {
		MeasureStatistics measureStatistics = measureItem.getMeasureStatistics();
		// The lower and upper percentiles of the measure statistics are labelled as signal
		// background and expression potential; each shows the signal and its log2 form.
		builder.add("Signal Background", getFormattedValue(measureStatistics.getLowerPercentile(false)));
		builder.add("Expression Potential", getFormattedValue(measureStatistics.getUpperPercentile(false)));
	}
	
	/**
	 * Adds only the aliases of the preferred naming scheme. The tooltip built in getToolTipText
	 * adds every alias instead, through addAllAliases.
	 */
	public void addPreferredAliases(ToolTipTextBuilder builder, MeasureItem measureItem) {
		List<Genel> genels = measureItem.getGenels();
		Organism organism = genels.get(0).getOrganism();
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
		List<Alias> preferredAliases = AliasGenelUtils.getAliases(dataService, organism, preferredNamingScheme, genels);
		LinkUtils.addPreferredAliases(builder, organism, preferredNamingScheme, preferredAliases);
	}
	
	/**
	 * Example in short mode: aliases [A1, A2] and genels [G1] give "A1, ...", or "A1, ... (G1)"
	 * when genels are to be shown and the caption sets differ. In full mode the same input gives
	 * the comma-joined aliases followed by " (G1)".
	 */
	private String getDisplayName(List<Genel> genels, List<Alias> preferredAliases) {
		String text;
		if (preferredAliases.isEmpty()) {
			if (shortDisplayName) {
				text = genels.get(0).getCaption();
				if (genels.size() > 1) {
					text += ", ...";
				}
			} else {
				text = AliasGenelUtils.getGenelCaptions(genels, ",");
			}
		} else {
			if (shortDisplayName) {
				text = preferredAliases.get(0).getCaption();
				if (preferredAliases.size() > 1) {
					text += ", ...";
				}
				if (preferences.getShowGenel()) {
					Set<String> aliasCaptions = AliasGenelUtils.getAliasCaptions(preferredAliases);
					Set<String> genelCaptions = AliasGenelUtils.getGenelCaptions(genels);
					// The genel part is skipped when alias and genel captions are the same set,
					// which avoids repeating identical names.
					if (!aliasCaptions.equals(genelCaptions)) {
						text += " (" + genels.get(0).getCaption();
						if (genels.size() > 1) {
							text += ", ...";
						}
						text += ")";
					}
				}
			} else {
				text = AliasGenelUtils.getAliasCaptions(preferredAliases, ",");
				if (preferences.getShowGenel()) {
					text += " (" + AliasGenelUtils.getGenelCaptions(genels, ",") + ")";
				}				
			}
		}
		return text;
	}
	
	private void addAllAliases(ToolTipTextBuilder builder, MeasureItem measureItem) {
		List<Genel> genels = measureItem.getGenels();
		Organism organism = genels.get(0).getOrganism();
		// Passing null as the scheme here, unlike the preferred-scheme lookup, gets the aliases
		// that are then grouped per naming scheme.
		List<Alias> allAliases = AliasGenelUtils.getAliases(dataService, organism, null, genels);
		Map<NamingScheme,List<Alias>> aliasesByNamingScheme = AliasGenelUtils.getAliasesByNamingScheme(organism, allAliases);
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
		LinkUtils.addAliases(builder, organism, preferredNamingScheme, aliasesByNamingScheme);
	}
	
	protected List<Alias> getPreferredAliases(List<Genel> genels) {
		Organism organism = genels.get(0).getOrganism();
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
		List<Alias> preferredAliases = AliasGenelUtils.getAliases(dataService, organism, preferredNamingScheme, genels);
		return preferredAliases;
	}
	
	/**
	 * Produces the signal followed by its log2 form in brackets, for example "<signal> (log2:
	 * <log2 value>)".
	 */
	private String getFormattedValue(float value) {
		String string = signalFormatter.format(value);
		string += " (log2: ";
		string +=  log2SignalFormatter.format(MathUtils.regLog2(value));
		string += ")";
		return string;
	}
	
}
