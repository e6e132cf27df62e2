/*
 * A row of per-group cells beneath a chart: the SmallGroupFormatter marks groups whose categories
 * are too small to draw, and an error icon in the header explains the row. Tooltips open on click.
 * updateModel supplies the small-group data and the group order together; reorderGroupsX changes
 * only the order.
 */
package client.chart.decorator;

import client.base.GVResources;
import client.component.GVLabel;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.dsl.DataService;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.tooltip.OnClickToolTipManager;

import constant.Technology;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class SmallGroupIndicator extends ListYDecorator<AnnotationGroup> {
	private static final String TOO_SMALL_MESSAGE = "Some colored categories are too small to be visualized, see info for detail.";
	private final SmallGroupFormatter formatter;

	public SmallGroupIndicator(DataService dataService) {
		this.formatter = new SmallGroupFormatter(dataService);
		setListCellRenderer(new DefaultFormatterListCellRenderer<AnnotationGroup>(formatter));
		// The selection color is taken from the look-and-feel defaults for selected table cells.
		setSelectionBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));

		// manages tool tip display for col indicator
		new OnClickToolTipManager(this);
		((FlowLayout) getLayout()).setHgap(0);
		((FlowLayout) getLayout()).setVgap(0);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		Icon errorIcon = GVResources.getImageIcon("/client/resource/icon/errorIcon12x12.png");

		GVLabel headerLabel = (GVLabel) getHeaderComponent();
		headerLabel.setIcon(errorIcon);
		headerLabel.setHorizontalAlignment(JLabel.CENTER);
		headerLabel.setBorder(null);
		headerLabel.setIconToolTipText(TOO_SMALL_MESSAGE);
	}

	public void updateModel(List<AnnotationGroup> groupsX, Map<AnnotationGroup, List<AnnotationGroup>> smallGroupsYByGroupX,
			Technology technology, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data) {
		// Set before the list update, so cells drawn during that update see the new data.
		formatter.setSmallGroups(smallGroupsYByGroupX, technology, data);
		super.updateModel(groupsX);
	}

	public void reorderGroupsX(List<AnnotationGroup> groupsX) {
		// Keeps the formatter's existing data, so the groups passed must be ones that data already
		// covers.
		super.updateModel(groupsX);
	}
}
