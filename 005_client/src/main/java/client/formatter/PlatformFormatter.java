/*
 * Shows a platform by its caption and marks the first platform listed for its organism as the
 * default. A configurable text replaces a null platform, and no tooltip is given.
 */
package client.formatter;

import domain.organism.Platform;

public class PlatformFormatter implements Formatter<Platform> {
	
	private static final String DEFAULT_NULL_STRING = null;
	
	private final String nullString;
	
	public PlatformFormatter() {
		this(DEFAULT_NULL_STRING);
	}
	
	public PlatformFormatter(String nullString) {
		this.nullString = nullString;
	}
	
	@Override
	public void format(TextComponent textComponent, Platform platform, boolean selected) {
		textComponent.setText(getText(platform));
	}
	
	@Override
	public String getText(Platform platform) {
		if (platform != null) {
			String text = platform.getCaption();
			// Compared by reference with the first entry of the organism's platform list; a match
			// such as "X" is shown as "X (Default)".
			if (platform == platform.getOrganism().getPlatforms().get(0)) {
				text += " (Default)";
			}
			return text;
		} else {
			return nullString;
		}
	}
	
	@Override
	public String getToolTipText(Platform value) {
		return null;
	}
	
}
