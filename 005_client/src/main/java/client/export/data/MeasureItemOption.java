/*
 * Export options for the measure item columns, each fixing its caption and its default required
 * and selected flags.
 */
package client.export.data;

import client.model.measureitem.MeasureItem;

public enum MeasureItemOption implements ExportOption<MeasureItem> {

	/**
	 * GENE and MEASURE are required and preselected. The two percentage options below are optional
	 * and start unselected.
	 */
	GENE("Gene", true, true),
	MEASURE("Measure", true, true),
	LOWER_PERCENTAGE("Signal Background", false, false),
	UPPER_PERCENTAGE("Expression Potential", false, false);
	
	private final OptionProperties properties;
	
	private MeasureItemOption(String caption, boolean required, boolean selected) {
		this.properties = new OptionProperties(caption, required, selected);
	}
	
	@Override
	public OptionProperties getProperties() { return properties; }

}
