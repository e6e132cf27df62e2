package client.component.venn;

import domain.NamedSet;

import java.util.List;

public interface LeftoverToolTipRenderer<T> {

	/** Returns an informative string describing the elements outside all sets, given the sets, the size of their
	 * union and the total number of elements. */
	public String getToolTipText(List<NamedSet<T>> sets, int unionSize, int totalNbElements);

}
