/*
 * Shows a genel type by its caption, and a null type by a text set at construction, which is null
 * by default; no tooltip is given.
 */
package client.formatter;

import domain.mapping.GenelType;

public class GenelTypeFormatter implements Formatter<GenelType> {
	
	private static final String DEFAULT_NULL_STRING = null;

	/**
	 * Returned by getText for a null genel type.
	 */
	private final String nullString;
	
	public GenelTypeFormatter() {
		this(DEFAULT_NULL_STRING);
	}
	
	public GenelTypeFormatter(String nullString) {
		this.nullString = nullString;
	}

	@Override
	public void format(TextComponent textComponent, GenelType genelType, boolean isSelected) {
		textComponent.setText(getText(genelType));
	}

	@Override
	public String getText(GenelType genelType) {
		if (genelType != null) {
			return genelType.getCaption();
		}
		return nullString;
	}

	@Override
	public String getToolTipText(GenelType value) {
		return null;
	}

}
