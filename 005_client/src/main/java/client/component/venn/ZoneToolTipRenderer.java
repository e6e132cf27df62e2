package client.component.venn;

import domain.NamedSet;

import java.util.List;
import java.util.Set;

/**
 * Supplies tooltip text for a zone of a VennDiagram; the combination lists its sets in model
 * order.
 */
public interface ZoneToolTipRenderer<T> {

	/** Returns an informative string describing the given zone, represented by
	 * the given combination of sets and the elements in the intersections. */
	public String getToolTipText(List<NamedSet<T>> combination, Set<T> zone);
	
}
