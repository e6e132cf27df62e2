/*
 * Maps each measurement technology to its linear and log data types, an optional unit for linear
 * values, and any further data types. getDataTypes joins these into one read-only list: linear
 * first, then log, then the additional ones. For example, NGS gives TPM, LOG2_TPM, EXPECTED_COUNT.
 */
package constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Measurement technologies of the platforms with the data types they provide.
 */
public enum Technology {
	/**
	 * MICROARRAY has no linear unit and no additional types, so its getDataTypes list has just
	 * SIGNAL and LOG2_SIGNAL.
	 */
	MICROARRAY(DataType.SIGNAL, DataType.LOG2_SIGNAL, null),
	NGS(DataType.TPM, DataType.LOG2_TPM, "TPM", DataType.EXPECTED_COUNT),
	NGS_AGGR(DataType.TPM, DataType.LOG2_TPM, "TPM", DataType.EXPECTED_COUNT);

	private final DataType linearDataType;
	private final DataType logDataType;
	private final String linearDataUnit;
	private final List<DataType> additionalDataTypes;

	private Technology(DataType linearDataType, DataType logDataType, String linearDataUnit, DataType... additionalDataTypes) {
		this.linearDataType = linearDataType;
		this.logDataType = logDataType;
		this.linearDataUnit = linearDataUnit;
		this.additionalDataTypes = List.of(additionalDataTypes);
	}

	public DataType getLinearDataType() {
		return linearDataType;
	}

	public DataType getLogDataType() {
		return logDataType;
	}

	public String getLinearDataUnit() {
		return linearDataUnit;
	}

	public List<DataType> getAdditionalDataTypes() {
		return additionalDataTypes;
	}

	/**
	 * @return the linear, log and additional data types
	 */
	public List<DataType> getDataTypes() {
		List<DataType> dataTypes = new ArrayList<>();
		dataTypes.add(linearDataType);
		dataTypes.add(logDataType);
		dataTypes.addAll(additionalDataTypes);
		return Collections.unmodifiableList(dataTypes);
	}

	/**
	 * Never returns normally; it always throws IllegalArgumentException naming the given
	 * technology, which may be null.
	 */
	public static void illegalTechnology(Technology technology) {
		throw new IllegalArgumentException("Illegal technology: " + technology);
	}
}
