/*
 * Holds the metric keys as shared UsageDataKey constants, each with type TYPE and a sub-type equal
 * to the field name. Most are RUNTIME_ keys that mirror the biomarker, correlation, hierarchical
 * clustering, metaprofile and signature counter families, with the same per-category variants.
 * There is no RUNTIME_ counterpart to the TWO_GENES_ or BIOMARKERLIMIT_ counters. The other keys
 * record the count and size of chip and genel selections, a GV_STARTUP_DIALOG run time and session
 * duration. Equality includes the mutable sub-sub-type, so a refinement belongs on a
 * UsageDataKey.copy of a constant.
 */
package constant;

/**
 * Keys of the usage metrics: run times, selection sizes and session duration.
 */
public class UsageMetricsKeys {

	/**
	 * Type of every key here; it differs from the counter type, so a metric never equals a counter
	 * key, even with the same sub-type.
	 */
	public static final String TYPE = "METRIC";

	/**
	 * The NUM_ keys here and the SIZE_ keys at the end form pairs for chip and genel selections,
	 * kept apart by alphabetical order.
	 */
	public static final UsageDataKey NUM_CHIPSELECTIONS = new UsageDataKey(TYPE, "NUM_CHIPSELECTIONS");
	public static final UsageDataKey NUM_GENEL_SELECTIONS = new UsageDataKey(TYPE, "NUM_GENEL_SELECTIONS");
	/**
	 * RUNTIME_BIOMARKER_ family: five category kinds plus REFGENES, matching the BIOMARKER_
	 * counters.
	 */
	public static final UsageDataKey RUNTIME_BIOMARKER_ANATOMY = new UsageDataKey(TYPE, "RUNTIME_BIOMARKER_ANATOMY");
	public static final UsageDataKey RUNTIME_BIOMARKER_CELL_LINES = new UsageDataKey(TYPE, "RUNTIME_BIOMARKER_CELL_LINES");
	public static final UsageDataKey RUNTIME_BIOMARKER_CELL_TYPES = new UsageDataKey(TYPE, "RUNTIME_BIOMARKER_CELL_TYPES");
	public static final UsageDataKey RUNTIME_BIOMARKER_NEOPLASMS = new UsageDataKey(TYPE, "RUNTIME_BIOMARKER_NEOPLASMS");
	public static final UsageDataKey RUNTIME_BIOMARKER_PERTURBATIONS = new UsageDataKey(TYPE, "RUNTIME_BIOMARKER_PERTURBATIONS");
	public static final UsageDataKey RUNTIME_BIOMARKER_REFGENES = new UsageDataKey(TYPE, "RUNTIME_BIOMARKER_REFGENES");
	/**
	 * RUNTIME_CORRELATION_ family: five category kinds plus SAMPLES.
	 */
	public static final UsageDataKey RUNTIME_CORRELATION_ANATOMY = new UsageDataKey(TYPE, "RUNTIME_CORRELATION_ANATOMY");
	public static final UsageDataKey RUNTIME_CORRELATION_CELL_LINES = new UsageDataKey(TYPE, "RUNTIME_CORRELATION_CELL_LINES");
	public static final UsageDataKey RUNTIME_CORRELATION_CELL_TYPES = new UsageDataKey(TYPE, "RUNTIME_CORRELATION_CELL_TYPES");
	public static final UsageDataKey RUNTIME_CORRELATION_NEOPLASMS = new UsageDataKey(TYPE, "RUNTIME_CORRELATION_NEOPLASMS");
	public static final UsageDataKey RUNTIME_CORRELATION_PERTURBATIONS = new UsageDataKey(TYPE, "RUNTIME_CORRELATION_PERTURBATIONS");
	public static final UsageDataKey RUNTIME_CORRELATION_SAMPLES = new UsageDataKey(TYPE, "RUNTIME_CORRELATION_SAMPLES");
	/**
	 * Single RUNTIME_ keys without category variants: differential expression, dimension
	 * reduction, gene set enrichment and GV_STARTUP_DIALOG.
	 */
	public static final UsageDataKey RUNTIME_DIFFERENTIAL_EXPRESSION = new UsageDataKey(TYPE, "RUNTIME_DIFFERENTIAL_EXPRESSION");
	public static final UsageDataKey RUNTIME_DIMENSION_REDUCTION = new UsageDataKey(TYPE, "RUNTIME_DIMENSION_REDUCTION");
	public static final UsageDataKey RUNTIME_GENE_SET_ENRICHMENT = new UsageDataKey(TYPE, "RUNTIME_GENE_SET_ENRICHMENT");
	public static final UsageDataKey RUNTIME_GV_STARTUP_DIALOG = new UsageDataKey(TYPE, "RUNTIME_GV_STARTUP_DIALOG");
	/**
	 * RUNTIME_HIERARCHICALCLUSTERING_ family: five category kinds plus SAMPLES.
	 */
	public static final UsageDataKey RUNTIME_HIERARCHICALCLUSTERING_ANATOMY = new UsageDataKey(TYPE, "RUNTIME_HIERARCHICALCLUSTERING_ANATOMY");
	public static final UsageDataKey RUNTIME_HIERARCHICALCLUSTERING_CELL_LINES = new UsageDataKey(TYPE, "RUNTIME_HIERARCHICALCLUSTERING_CELL_LINES");
	public static final UsageDataKey RUNTIME_HIERARCHICALCLUSTERING_CELL_TYPES = new UsageDataKey(TYPE, "RUNTIME_HIERARCHICALCLUSTERING_CELL_TYPES");
	public static final UsageDataKey RUNTIME_HIERARCHICALCLUSTERING_NEOPLASMS = new UsageDataKey(TYPE, "RUNTIME_HIERARCHICALCLUSTERING_NEOPLASMS");
	public static final UsageDataKey RUNTIME_HIERARCHICALCLUSTERING_PERTURBATIONS = new UsageDataKey(TYPE, "RUNTIME_HIERARCHICALCLUSTERING_PERTURBATIONS");
	public static final UsageDataKey RUNTIME_HIERARCHICALCLUSTERING_SAMPLES = new UsageDataKey(TYPE, "RUNTIME_HIERARCHICALCLUSTERING_SAMPLES");
	/**
	 * RUNTIME_METAPROFILE_ family, with the same six suffixes.
	 */
	public static final UsageDataKey RUNTIME_METAPROFILE_ANATOMY = new UsageDataKey(TYPE, "RUNTIME_METAPROFILE_ANATOMY");
	public static final UsageDataKey RUNTIME_METAPROFILE_CELL_LINES = new UsageDataKey(TYPE, "RUNTIME_METAPROFILE_CELL_LINES");
	public static final UsageDataKey RUNTIME_METAPROFILE_CELL_TYPES = new UsageDataKey(TYPE, "RUNTIME_METAPROFILE_CELL_TYPES");
	public static final UsageDataKey RUNTIME_METAPROFILE_NEOPLASMS = new UsageDataKey(TYPE, "RUNTIME_METAPROFILE_NEOPLASMS");
	public static final UsageDataKey RUNTIME_METAPROFILE_PERTURBATIONS = new UsageDataKey(TYPE, "RUNTIME_METAPROFILE_PERTURBATIONS");
	public static final UsageDataKey RUNTIME_METAPROFILE_SAMPLES = new UsageDataKey(TYPE, "RUNTIME_METAPROFILE_SAMPLES");
	/**
	 * RUNTIME_PROPORTION is a single key, like the PROPORTION counter.
	 */
	public static final UsageDataKey RUNTIME_PROPORTION = new UsageDataKey(TYPE, "RUNTIME_PROPORTION");
	/**
	 * RUNTIME_SIGNATURE_ family, with six suffixes; no RUNTIME_TWO_GENES_ keys follow.
	 */
	public static final UsageDataKey RUNTIME_SIGNATURE_ANATOMY = new UsageDataKey(TYPE, "RUNTIME_SIGNATURE_ANATOMY");
	public static final UsageDataKey RUNTIME_SIGNATURE_CELL_LINES = new UsageDataKey(TYPE, "RUNTIME_SIGNATURE_CELL_LINES");
	public static final UsageDataKey RUNTIME_SIGNATURE_CELL_TYPES = new UsageDataKey(TYPE, "RUNTIME_SIGNATURE_CELL_TYPES");
	public static final UsageDataKey RUNTIME_SIGNATURE_NEOPLASMS = new UsageDataKey(TYPE, "RUNTIME_SIGNATURE_NEOPLASMS");
	public static final UsageDataKey RUNTIME_SIGNATURE_PERTURBATIONS = new UsageDataKey(TYPE, "RUNTIME_SIGNATURE_PERTURBATIONS");
	public static final UsageDataKey RUNTIME_SIGNATURE_SAMPLES = new UsageDataKey(TYPE, "RUNTIME_SIGNATURE_SAMPLES");
	/**
	 * SESSION_DURATION is tied neither to a tool nor to a selection.
	 */
	public static final UsageDataKey SESSION_DURATION = new UsageDataKey(TYPE, "SESSION_DURATION");
	public static final UsageDataKey SIZE_CHIPSELECTIONS = new UsageDataKey(TYPE, "SIZE_CHIPSELECTIONS");
	public static final UsageDataKey SIZE_GENEL_SELECTIONS = new UsageDataKey(TYPE, "SIZE_GENEL_SELECTIONS");

	/**
	 * The private constructor keeps this constants holder from being instantiated outside the
	 * class.
	 */
	private UsageMetricsKeys() {
	}
}
