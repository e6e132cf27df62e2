/*
 * Shows an organism by its caption, returns null text for a null organism, and gives no tooltip.
 */
package client.formatter;

import domain.organism.Organism;

public class OrganismFormatter implements Formatter<Organism> {
	
	@Override
	public void format(TextComponent textComponent, Organism organism, boolean selected) {
		textComponent.setText(getText(organism));
	}
	
	@Override
	public String getText(Organism organism) {
		if (organism != null) {
			return organism.getCaption();
		} else {
			return null;
		}
	}
	
	@Override
	public String getToolTipText(Organism value) {
		return null;
	}
	
}
