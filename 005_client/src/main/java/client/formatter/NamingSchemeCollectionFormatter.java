/*
 * Joins the captions of a collection of naming schemes with ", " in the collection's iteration
 * order, and gives no tooltip.
 */
package client.formatter;

import domain.mapping.NamingScheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NamingSchemeCollectionFormatter implements Formatter<Collection<NamingScheme>> {
	
	@Override
	public void format(TextComponent textComponent, Collection<NamingScheme> namingSchemes, boolean selected) {
		textComponent.setText(getText(namingSchemes));
	}
	
	@Override
	public String getText(Collection<NamingScheme> namingSchemes) {
		// The collection must be non-null because size() is called on it directly; an empty
		// collection yields an empty string.
		List<String> captions = new ArrayList<>(namingSchemes.size());
		for (NamingScheme namingScheme : namingSchemes) {
			captions.add(namingScheme.getCaption());
		}
		return String.join(", ", captions);
	}
	
	@Override
	public String getToolTipText(Collection<NamingScheme> namingSchemes) {
		return null;
	}
	
}
