package client.renderer.formatter;

import client.component.CircleIcon;
import client.component.colorselection.ColorPanel;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.formatter.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;

/**
 * Specialized renderer.<br>
 * <br>
 * In the first column, appends the number of chips of the value's annotation group to the formatted text
 * and shows a colored circle icon taken from the color list by the group index.<br>
 */
public class ColoredFormatterTableCellRenderer<T> extends DefaultFormatterTableCellRenderer<T> {

	private static final long serialVersionUID = 1L;
	
	private List<Color> colorList;
	private AnnotationGroups annotationGroups;

	//group index by annotation
	private HashMap<T, Integer> indexByAnnotationGroup;


	public ColoredFormatterTableCellRenderer(Formatter<T> formatter) {
		super(formatter);
		indexByAnnotationGroup = new HashMap();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		//String from formatter
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		T tValue = (T) value;
				
		// Values that belong to no group get -1, which gives them no count and no icon.
		Integer groupIndex = indexByAnnotationGroup.get(tValue);
		int index = groupIndex == null ? -1 : groupIndex;
		
		if (column == 0 && index >= 0) {
			String uncountedText = getText();
			// index is only 0 or more after setAnnotationGroups has filled the map, so
			// annotationGroups is set here.
			int count = annotationGroups.getGroups().get(index).getChips().size();
			setText(uncountedText + " (" + count + ")");
		}
		if(column == 0 && colorList != null) {

			// A group index past the end of the color list gets no icon.
			boolean isIndexOutOfBounds = index < 0 || index >= colorList.size();
			Color color = isIndexOutOfBounds ? null : colorList.get(index);
			if(color != null){
				setIcon(new CircleIcon(color, ColorPanel.BOX_DIMENSION.height));
			}
		} else {
			// The component is reused for every cell, so other columns, or a missing color list,
			// must clear the icon.
			setIcon(null);
		}
		return this;
	}

	/**
	 * The colors are assigned to the values by the index of their annotation group.
	 * @param colorList
	 */
	public void setColorList(List<Color> colorList){
		this.colorList = colorList;
	}

	/**
	 * @param annotationGroups current state of the annotationGroups
	 */
	public void setAnnotationGroups(AnnotationGroups annotationGroups){
		// Rebuilds the lookup from scratch. Groups [[a, b], [c]] give a→0, b→0, c→1. An annotation
		// listed in two groups keeps the later group's index.
		this.annotationGroups = annotationGroups;
		int index = 0;
		indexByAnnotationGroup.clear();
		for (AnnotationGroup annotationGroup : annotationGroups.getGroups()) {
			for (int annotationIndex = 0; annotationIndex < annotationGroup.getAnnotations().size(); annotationIndex++) {
				T tValue = (T) annotationGroup.getAnnotations().get(annotationIndex);
				indexByAnnotationGroup.put(tValue, index);
			}
			index++;
		}

	}

}
