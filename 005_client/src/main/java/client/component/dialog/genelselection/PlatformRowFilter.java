/*
 * Keeps only the rows whose platform list contains the given platform, matched through the list's
 * contains and so through Platform equality.
 */
package client.component.dialog.genelselection;

import domain.organism.Platform;

import java.util.List;

import javax.swing.RowFilter;

public class PlatformRowFilter extends RowFilter<GenelSelectionTableModel, Integer> {

	private Platform platform;

	public PlatformRowFilter(Platform platform) {
		this.platform = platform;
	}

	@Override
	public boolean include(Entry<? extends GenelSelectionTableModel, ? extends Integer> entry) {
		// column 5 holds the platforms of the row
		@SuppressWarnings("unchecked")
		List<Platform> platforms = (List<Platform>) entry.getValue(5);
		return platforms.contains(platform);
	}
}
