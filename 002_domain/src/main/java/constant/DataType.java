package constant;

/**
 * Kinds of expression values stored per platform.
 */
public enum DataType {
	SIGNAL,
	LOG2_SIGNAL,
	TPM,
	LOG2_TPM,
	EXPECTED_COUNT
}
