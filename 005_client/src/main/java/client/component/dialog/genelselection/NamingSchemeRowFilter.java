/*
 * Keeps only the rows whose naming-scheme collection contains the given scheme; the tables panel's
 * applyFilter combines it with the platform filter.
 */
package client.component.dialog.genelselection;

import domain.mapping.NamingScheme;

import java.util.Collection;

import javax.swing.RowFilter;

public class NamingSchemeRowFilter extends RowFilter<GenelSelectionTableModel, Integer> {

	private NamingScheme namingScheme;

	public NamingSchemeRowFilter(NamingScheme namingScheme) {
		this.namingScheme = namingScheme;
	}

	@Override
	public boolean include(Entry<? extends GenelSelectionTableModel, ? extends Integer> entry) {
		// column 3 holds the naming schemes of the row
		@SuppressWarnings("unchecked")
		Collection<NamingScheme> namingSchemes = (Collection<NamingScheme>) entry.getValue(3);
		// The membership test uses the collection's contains, and so NamingScheme equality.
		return namingSchemes.contains(namingScheme);
	}
}
