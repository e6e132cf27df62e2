/*
 * Joins the captions of a collection of platforms with ", " in iteration order, and gives no
 * tooltip.
 */
package client.formatter;

import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlatformCollectionFormatter implements Formatter<Collection<Platform>> {
	
	@Override
	public void format(TextComponent textComponent, Collection<Platform> platforms, boolean selected) {
		textComponent.setText(getText(platforms));
	}
	
	@Override
	public String getText(Collection<Platform> platforms) {
		// A null collection is not accepted because size() is called on it directly, while an
		// empty one gives an empty string.
		List<String> captions = new ArrayList<>(platforms.size());
		for (Platform platform : platforms) {
			captions.add(platform.getCaption());
		}
		return String.join(", ", captions);
	}

	@Override
	public String getToolTipText(Collection<Platform> platforms) {
		return null;
	}
	
}
