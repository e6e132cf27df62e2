/*
 * An option group whose user-selectable entries are only the non-required options. It gives the
 * base group a map from caption to default selection. getSelected then returns every required
 * option plus each optional one whose caption the base group reports as selected, in the original
 * list order.
 */
package client.export.data;

import client.export.ExportOptionGroup;
import client.export.SelectionMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NonRequiredExportOptionGroup<O extends ExportOption<?>> extends ExportOptionGroup {

	private List<O> exportOptions;
	
	public NonRequiredExportOptionGroup(String title, boolean advanced, SelectionMode selectionMode,
			O[] exportOptions) {
		// Arrays.asList is backed by the given array and does not copy it.
		this(title, advanced, selectionMode, Arrays.asList(exportOptions));
	}
	
	public NonRequiredExportOptionGroup(String title, boolean advanced, SelectionMode selectionMode,
			List<O> exportOptions) {
		super(title, advanced, selectionMode, createSelectedOptionNameMap(exportOptions));
		this.exportOptions = exportOptions;
	}
	
	public List<O> getSelected() {
		List<O> selected = new ArrayList<>();
		for (O exportOption : exportOptions) {
			OptionProperties properties = exportOption.getProperties();
			// Required options are added without consulting isSelected, because their captions
			// never enter the map.
			if (properties.isRequired() || isSelected(properties.getCaption())) {
				selected.add(exportOption);
			}
		}
		return selected;
	}
	
	private static <O extends ExportOption<?>> Map<String, Boolean> createSelectedOptionNameMap(List<O> exportOptions) {
		// LinkedHashMap keeps the options in list order. Options sharing a caption collapse into
		// one entry, and the later option's default wins.
		Map<String, Boolean> result = new LinkedHashMap<>();
		for (O exportOption : exportOptions) {
			OptionProperties properties = exportOption.getProperties();
			if (!properties.isRequired())
				result.put(properties.getCaption(), properties.isSelected());
		}
		return result;
	}
	
}
