/*
 * Shows a naming scheme by its caption. A configurable text stands in for a null scheme, and no
 * tooltip is given.
 */
package client.formatter;

import domain.mapping.NamingScheme;

public class NamingSchemeFormatter implements Formatter<NamingScheme> {
	
	/**
	 * With the no-argument constructor a null scheme yields null text, not an empty string.
	 */
	private static final String DEFAULT_NULL_STRING = null;
	
	private final String nullString;
	
	public NamingSchemeFormatter() {
		this(DEFAULT_NULL_STRING);
	}
	
	public NamingSchemeFormatter(String nullString) {
		this.nullString = nullString;
	}
	
	@Override
	public void format(TextComponent textComponent, NamingScheme namingScheme, boolean selected) {
		textComponent.setText(getText(namingScheme));
	}
	
	@Override
	public String getText(NamingScheme namingScheme) {
		if (namingScheme != null) {
			return namingScheme.getCaption();
		} else {
			return nullString;
		}
	}
	
	@Override
	public String getToolTipText(NamingScheme value) {
		return null;
	}
	
}
