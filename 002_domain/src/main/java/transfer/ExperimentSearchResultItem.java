package transfer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An experiment found by a keyword search, with the text passages that matched, by field name.
 */
public class ExperimentSearchResultItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Integer experimentId;
	private final HashMap<String, List<String>> matchingContextByField;

	public ExperimentSearchResultItem(Integer experimentId, Map<String, List<String>> matchingContextByField) {
		this.experimentId = experimentId;
		this.matchingContextByField = new HashMap<>(matchingContextByField);
	}

	public Integer getExperimentId() {
		return experimentId;
	}

	public Map<String, List<String>> getMatchingContextByField() {
		return matchingContextByField;
	}
}
