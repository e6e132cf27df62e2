/*
 * Displays a factor by its caption, falling back to 'Select all' when the caption is null or
 * empty. Factors in a caller-supplied duplicate set are marked with an info icon. Tooltips list
 * the ontology class caption with the factor caption, the ontology hierarchy and any notes, with
 * notes linked through the baselink map. The constructor flag decides whether tooltips are
 * produced for every factor or only for factors with notes.
 */
package client.formatter;

import client.base.GVResources;
import client.tooltip.ToolTipTextBuilder;

import domain.category.OntologyElement;
import domain.factor.Factor;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Formatter for factor representation.
 */
public class FactorFormatter implements FormatterAppender<Factor> {

	/**
	 * One builder reused for every tooltip and cleared before each use, so returned strings do not
	 * accumulate.
	 */
	private final ToolTipTextBuilder builder = new ToolTipTextBuilder();
	private final boolean showToolTipAlways;
	private final Map<String, String> baselinks;
	private final Icon infoIcon;
	private Set<Factor> duplicates;

	/**
	 * @param showToolTipAlways Show the tooltip always, or only if the factor has notes.
	 * @param baselinks Baselink map used for notes
	 */
	public FactorFormatter(boolean showToolTipAlways, Map<String, String> baselinks) {
		this.showToolTipAlways = showToolTipAlways;
		this.baselinks = baselinks;
		this.infoIcon = GVResources.getImageIcon("/client/resource/icon/infoIcon12x12.png");
		// Starts empty so no factor is marked until setDuplicates is called.
		this.duplicates = Collections.emptySet();
	}

	@Override
	public void format(TextComponent textComponent, Factor factor, boolean isSelected) {
		if ((factor != null) && duplicates.contains(factor)) {
			textComponent.setIcon(infoIcon);
			textComponent.setIconToolTipText("This title exists for multiple categories; point the mouse to the title to see details");
		} else {
			textComponent.setIcon(null);
			textComponent.setIconToolTipText(null);
		}
		textComponent.setText(getText(factor));
	}
	
	@Override
	public String getText(Factor factor) {
		String text = null;
		if (factor != null) {
			String caption = factor.getCaption();
			if (caption != null && !caption.equals(""))
				text = caption;
			else
				text = "Select all";
		}
		return text;
	}

	@Override
	public String getToolTipText(Factor factor) {
		String toolTipText = null;
		if (factor != null) {
			boolean hasNotes = (factor.getNotes() != null) && !factor.getNotes().isEmpty();
			// With showToolTipAlways false, a factor whose notes are null or empty gets a null
			// tooltip.
			if (showToolTipAlways || (hasNotes && !showToolTipAlways)) {
				builder.clear();
				append(builder, factor);
				toolTipText = builder.toString();
			}
		}
		return toolTipText;
	}

	@Override
	public void append(ToolTipTextBuilder builder, Factor factor) {
		builder.setTitle(factor.getCaption());
		// The class row and the hierarchy are added only for factors with an ontology; notes are
		// added in every case.
		if (factor.getOntology() != null) {
			builder.add(factor.getOntology().getClass_().getCaption(), factor.getCaption());
			builder.addHierarchy((OntologyElement) factor);
		}
		FormatterUtils.addNotes(builder, factor.getNotes(), baselinks, true);
	}
	
	/**
	 * Set sub-set of factors to be denoted as 'duplicate' (display a special notice icon).
	 */
	public void setDuplicates(Set<Factor> duplicates) {
		// The set is stored by reference, so later changes by the caller take effect on the next
		// format call.
		this.duplicates = duplicates;
	}
}
