/*
 * Draws an info icon, with no text, in cells whose column group has categories too small to chart.
 * The icon's tooltip is an HTML table of those categories with counts and percentages.
 * setSmallGroups must be called before format or getIconToolTipText, since both read the map it
 * stores. Counts come from the matrix accessor, and each percentage is taken against the column
 * group's total.
 */
package client.chart.decorator;

import client.base.GVResources;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.dsl.DataService;
import client.formatter.Formatter;
import client.formatter.MinValueFormatter;
import client.formatter.TextComponent;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;
import client.tooltip.ToolTipTextBuilder;

import constant.Technology;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class SmallGroupFormatter implements Formatter<AnnotationGroup> {
	private static final String TITLE_TOO_SMALL_FOR_VISUALIZATION = "Categories too small to be visualized";
	private final AnnotationGroupFormatter formatter;
	private final MinValueFormatter percentFormatter;
	private final Icon infoIcon;
	private final ToolTipTextBuilder toolTipTextBuilder;
	private Map<AnnotationGroup, List<AnnotationGroup>> smallGroupsYByGroupX;
	private Technology technology;
	private IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data;

	public SmallGroupFormatter(DataService dataService) {
		this.formatter = new AnnotationGroupFormatter(dataService);
		// Values under 0.1 show as the HTML-escaped "< 0.1"; the rest use pattern "0.0".
		this.percentFormatter = new MinValueFormatter(0.1f, "&lt; 0.1", "0.0");
		this.toolTipTextBuilder = new ToolTipTextBuilder();
		this.infoIcon = GVResources.getImageIcon("/client/resource/icon/infoIcon12x12.png");
	}

	public void format(TextComponent textComponent, AnnotationGroup groupX, boolean isSelected) {
		// Only the icon is shown; getText and getToolTipText return null, so details come only
		// from the icon tooltip.
		textComponent.setText(null);

		if (smallGroupsYByGroupX.containsKey(groupX)) {
			textComponent.setIcon(infoIcon);
		} else {
			textComponent.setIcon(null);
		}
	}

	public String getText(AnnotationGroup groupX) {
		return null;
	}

	public String getIconToolTipText(AnnotationGroup groupX) {
		String smallY = null;
		List<AnnotationGroup> smallGroupsY = smallGroupsYByGroupX.get(groupX);

		if (smallGroupsY != null) {
			// The builder is shared between calls, so it is cleared before each tooltip.
			toolTipTextBuilder.clear();

			String textX = formatter.getText(groupX);
			toolTipTextBuilder.setTitle(textX + " / " + TITLE_TOO_SMALL_FOR_VISUALIZATION);

			toolTipTextBuilder.add((String) groupX.getHeaders().get(0), textX);
			toolTipTextBuilder.addSeparator();

			// Aggregated NGS data counts cells; every other technology counts samples.
			String countLabel = Technology.NGS_AGGR.equals(technology) ? "Cells".toLowerCase() : "Samples".toLowerCase();
			// Total over every Y group for this X, while cumCounts adds up only the small ones.
			int totalCounts = data.getXSum(groupX);
			int cumCounts = 0;

			for (AnnotationGroup groupY : smallGroupsY) {
				Integer count = data.get(groupX, groupY);
				cumCounts += count.intValue();
			}

			toolTipTextBuilder.add(TITLE_TOO_SMALL_FOR_VISUALIZATION);
			toolTipTextBuilder.addSeparator();

			String countText = cumCounts + " / " + totalCounts + " " + countLabel;
			toolTipTextBuilder.add("Count", countText);
			toolTipTextBuilder.add("Proportion", formatPercent(totalCounts, cumCounts) + "%");
			toolTipTextBuilder.addSeparator();

			toolTipTextBuilder.beginTableAndRow();

			// Uses the first small group's header as the column title, so the list must not be
			// empty.
			String header = (String) smallGroupsY.get(0).getHeaders().get(0);
			toolTipTextBuilder.putRightAlignedCell(header, true, true);
			toolTipTextBuilder.putCell("Count<br/>[" + countLabel + "]", true, true, "style:\"align=center\"");
			toolTipTextBuilder.putCell("Proportion<br>[%]", true, true, "style:\"align=center\"");
			toolTipTextBuilder.endRowAndBeginNewRow();

			int size = smallGroupsY.size();

			for (int i = 0; i < size; i++) {
				AnnotationGroup groupY = smallGroupsY.get(i);
				Integer count = data.get(groupX, groupY);

				toolTipTextBuilder.putRightAlignedCell(formatter.getText(groupY), true, false);
				toolTipTextBuilder.putRightAlignedCell(count.toString(), false, false);
				toolTipTextBuilder.putRightAlignedCell(formatPercent(totalCounts, count), false, false);
				toolTipTextBuilder.endRowAndBeginNewRow();
			}

			toolTipTextBuilder.putRightAlignedCell("Total", false, false);
			toolTipTextBuilder.putRightAlignedCell("" + cumCounts, false, false);
			toolTipTextBuilder.putRightAlignedCell(formatPercent(totalCounts, cumCounts), false, false);
			toolTipTextBuilder.endRowAndTable();

			smallY = toolTipTextBuilder.toString();
		}

		return smallY;
	}

	private String formatPercent(int totalCounts, int counts) {
		// Example: 3 of 200 gives 0.015, times 100 is 1.5, shown as "1.5"; 1 of 2000 gives 0.05,
		// shown as "< 0.1". A zero total yields NaN.
		float percent = (totalCounts != 0) ? (1f * counts / totalCounts) : Float.NaN;

		return percentFormatter.format(Float.valueOf(100f * percent));
	}

	public String getToolTipText(AnnotationGroup t) {
		return null;
	}

	public void setSmallGroups(Map<AnnotationGroup, List<AnnotationGroup>> smallGroupsYByGroupX, Technology technology,
			IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data) {
		this.smallGroupsYByGroupX = smallGroupsYByGroupX;
		this.technology = technology;
		this.data = data;
	}
}
