package transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of a keyword search for experiments: one item per experiment found, best matches first.
 */
public class ExperimentSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<ExperimentSearchResultItem> items;

	public ExperimentSearchResult(List<ExperimentSearchResultItem> items) {
		this.items = new ArrayList<>(items);
	}

	public List<ExperimentSearchResultItem> getItems() {
		return items;
	}
}
