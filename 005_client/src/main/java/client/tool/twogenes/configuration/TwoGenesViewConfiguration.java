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
 * Two genes view configuration by profile type.
 * 
 * @param <Y>
 *            Type of ProfileElement.
 * @param <T>
 *            Type of statistics computed for an element.
 * @param <CC>
 *            Type of chip count.
 */
public interface TwoGenesViewConfiguration<Y extends ProfileElement, T, CC extends ChipCount> {

	/**
	 * Each implementation fixes its profile, except the absolute-profile one, which takes the
	 * profile from its caller.
	 */
	public Profile getProfile();

	public String getScaleLegend();

	public IndicatorLines getIndicatorLines();

	public FormatterAppender<Y> getProfileElementFormatter();

	/**
	 * Orders profile elements of type Y. It may be null where an implementation sets none.
	 */
	public Comparator<Y> getProfileElementComparator();

	public Formatter<CC> getCountFormatter();

	public DataExportProvider<Y, T, CC> getDataExportProvider();

}
