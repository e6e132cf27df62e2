/*
 * Builds the tooltip for one plot cell given by an (X, Y) group pair and its count. It shows the
 * count against the X group's total, the proportion, and a description of each group, under the
 * title "X / Y". setDataAccessor must be called before the first tooltip. One builder is cleared
 * and reused on every call.
 */
package client.tool.proportion;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.dsl.DataService;
import client.formatter.PercentFormatter;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;
import client.tooltip.ToolTipTextBuilder;

import constant.Technology;

public class ProportionToolTipRenderer implements
		DataToolTipRenderer<AnnotationGroup, AnnotationGroup, Integer> {

	private final AnnotationGroupFormatter annotationGroupFormatter;
	private final PercentFormatter percentFormatter;
	private final ToolTipTextBuilder toolTipTextBuilder;

	private Technology technology;
	private IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor;

	public ProportionToolTipRenderer(DataService dataService) {
		annotationGroupFormatter = new AnnotationGroupFormatter(dataService);
		// Formats the proportion with one decimal place.
		percentFormatter = new PercentFormatter("0.0");
		toolTipTextBuilder = new ToolTipTextBuilder();
	}

	@Override
	public String getToolTipText(AnnotationGroup groupX,
			AnnotationGroup groupY, Integer data) {
		toolTipTextBuilder.clear();

		// add data
		final String countLabel = Technology.NGS_AGGR.equals(technology) ? "Cells"
				.toLowerCase() : "Samples".toLowerCase();
		final int totalCounts = dataAccessor.getXSum(groupX);
		final String text = data.toString() + " / " + totalCounts + " "
				+ countLabel;
		toolTipTextBuilder.add("Count", text);

		// Gives a fraction such as 3 of 12 = 0.25; a zero total gives NaN instead of dividing by
		// zero.
		final float percent = totalCounts != 0 ? 1f * data / totalCounts
				: Float.NaN;
		toolTipTextBuilder.add("Proportion", percentFormatter.format(percent)
				+ "%");

		toolTipTextBuilder.addSeparator();

		final String textX = annotationGroupFormatter.getText(groupX);
		final String textY = annotationGroupFormatter.getText(groupY);
		annotationGroupFormatter.append(toolTipTextBuilder, groupX);
		toolTipTextBuilder.addSeparator();
		annotationGroupFormatter.append(toolTipTextBuilder, groupY);
		// The title uses the plain group texts, while the appended sections carry the full group
		// descriptions.
		toolTipTextBuilder.setTitle(textX + " / " + textY);

		return toolTipTextBuilder.toString();
	}

	public void setDataAccessor(Technology technology,
			IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor) {
		this.technology = technology;
		this.dataAccessor = dataAccessor;
	}

}
