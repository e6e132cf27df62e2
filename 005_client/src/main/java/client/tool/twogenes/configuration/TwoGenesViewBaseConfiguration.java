/*
 * Holds every setting a two-genes view reads as a protected field. Subclasses assign the fields in
 * their constructors, and each getter returns its field unchanged. A field that a subclass never
 * assigns stays null, and its getter returns null.
 */
package client.tool.twogenes.configuration;

import client.chart.plot.onecategory.IndicatorLines;
import client.export.provider.DataExportProvider;
import client.formatter.Formatter;
import client.formatter.FormatterAppender;
import client.model.ChipCount;

import domain.category.Profile;
import domain.category.ProfileElement;

import java.util.Comparator;

/**
 * Declares all configuration fields for subclasses to initialize. Overrides
 * each getter to return its associated field.
 */
public abstract class TwoGenesViewBaseConfiguration<Y extends ProfileElement, T, CC extends ChipCount>
		implements TwoGenesViewConfiguration<Y, T, CC> {

	/**
	 * Not final, so subclass constructors can assign these fields directly; they are read only
	 * through the getters of the configuration interface.
	 */
	protected Profile profile;
	protected String scaleLegend;
	protected IndicatorLines indicatorLines;
	protected FormatterAppender<Y> profileElementFormatter;
	protected Comparator<Y> profileElementComparator;
	protected Formatter<CC> countFormatter;
	protected DataExportProvider<Y, T, CC> dataExportProvider;

	@Override
	public Profile getProfile() {
		return profile;
	}

	@Override
	public String getScaleLegend() {
		return scaleLegend;
	}

	@Override
	public IndicatorLines getIndicatorLines() {
		return indicatorLines;
	}

	@Override
	public FormatterAppender<Y> getProfileElementFormatter() {
		return profileElementFormatter;
	}

	@Override
	public Comparator<Y> getProfileElementComparator() {
		return profileElementComparator;
	}

	@Override
	public Formatter<CC> getCountFormatter() {
		return countFormatter;
	}

	@Override
	public DataExportProvider<Y, T, CC> getDataExportProvider() {
		return dataExportProvider;
	}

}
