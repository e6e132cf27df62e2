/*
 * Holds the counter keys as shared constants, each a UsageDataKey whose type is TYPE and whose
 * sub-type repeats the field name. Keys come in families by tool, most with one variant per
 * category kind (anatomy, cell lines, cell types, neoplasms, perturbations, and in some families
 * samples or reference genes). Single FEATURE_ keys and a few tool keys without variants fill the
 * rest. UsageDataKey equality and hashing include the mutable sub-sub-type, and these instances
 * are shared by every user. A refinement therefore belongs on a copy from UsageDataKey.copy, never
 * on the constant itself.
 */
package constant;

/**
 * Keys of the usage counters: tool uses, result limits and features.
 */
public class UsageCounterKeys {

	/**
	 * Type of every key below; because it differs from the metric type, a counter never equals a
	 * metric key, even where the sub-types coincide.
	 */
	public static final String TYPE = "COUNTER";

	/**
	 * Five BIOMARKERLIMIT_ keys, one per category kind; unlike the BIOMARKER_ family below, this
	 * family has no REFGENES variant.
	 */
	public static final UsageDataKey BIOMARKERLIMIT_ANATOMY = new UsageDataKey(TYPE, "BIOMARKERLIMIT_ANATOMY");
	public static final UsageDataKey BIOMARKERLIMIT_CELL_LINES = new UsageDataKey(TYPE, "BIOMARKERLIMIT_CELL_LINES");
	public static final UsageDataKey BIOMARKERLIMIT_CELL_TYPES = new UsageDataKey(TYPE, "BIOMARKERLIMIT_CELL_TYPES");
	public static final UsageDataKey BIOMARKERLIMIT_NEOPLASMS = new UsageDataKey(TYPE, "BIOMARKERLIMIT_NEOPLASMS");
	public static final UsageDataKey BIOMARKERLIMIT_PERTURBATIONS = new UsageDataKey(TYPE, "BIOMARKERLIMIT_PERTURBATIONS");
	/**
	 * BIOMARKER_ family: the same five category kinds plus REFGENES, six keys in all.
	 */
	public static final UsageDataKey BIOMARKER_ANATOMY = new UsageDataKey(TYPE, "BIOMARKER_ANATOMY");
	public static final UsageDataKey BIOMARKER_CELL_LINES = new UsageDataKey(TYPE, "BIOMARKER_CELL_LINES");
	public static final UsageDataKey BIOMARKER_CELL_TYPES = new UsageDataKey(TYPE, "BIOMARKER_CELL_TYPES");
	public static final UsageDataKey BIOMARKER_NEOPLASMS = new UsageDataKey(TYPE, "BIOMARKER_NEOPLASMS");
	public static final UsageDataKey BIOMARKER_PERTURBATIONS = new UsageDataKey(TYPE, "BIOMARKER_PERTURBATIONS");
	public static final UsageDataKey BIOMARKER_REFGENES = new UsageDataKey(TYPE, "BIOMARKER_REFGENES");
	/**
	 * CORRELATION_ family: five category kinds plus SAMPLES; the same six-suffix pattern recurs
	 * for HIERARCHICALCLUSTERING_, METAPROFILE_, SIGNATURE_ and TWO_GENES_.
	 */
	public static final UsageDataKey CORRELATION_ANATOMY = new UsageDataKey(TYPE, "CORRELATION_ANATOMY");
	public static final UsageDataKey CORRELATION_CELL_LINES = new UsageDataKey(TYPE, "CORRELATION_CELL_LINES");
	public static final UsageDataKey CORRELATION_CELL_TYPES = new UsageDataKey(TYPE, "CORRELATION_CELL_TYPES");
	public static final UsageDataKey CORRELATION_NEOPLASMS = new UsageDataKey(TYPE, "CORRELATION_NEOPLASMS");
	public static final UsageDataKey CORRELATION_PERTURBATIONS = new UsageDataKey(TYPE, "CORRELATION_PERTURBATIONS");
	public static final UsageDataKey CORRELATION_SAMPLES = new UsageDataKey(TYPE, "CORRELATION_SAMPLES");
	/**
	 * DIFFERENTIAL_EXPRESSION and DIMENSION_REDUCTION are single keys with no per-category
	 * variants.
	 */
	public static final UsageDataKey DIFFERENTIAL_EXPRESSION = new UsageDataKey(TYPE, "DIFFERENTIAL_EXPRESSION");
	public static final UsageDataKey DIMENSION_REDUCTION = new UsageDataKey(TYPE, "DIMENSION_REDUCTION");
	/**
	 * FEATURE_ keys, in alphabetical order like the rest of the class. Equality compares the
	 * sub-type string, not the field, so two fields given the same string would be equal keys and
	 * collide in a map.
	 */
	public static final UsageDataKey FEATURE_CHIPSELECTIONDIALOG = new UsageDataKey(TYPE, "FEATURE_CHIPSELECTIONDIALOG");
	/**
	 * The _ADD and _NEW keys here, and those for GENELTRANSFER and SIGNATURETRANSFER, are distinct
	 * sub-types; only the genel and signature transfers also have an _EXPORT key.
	 */
	public static final UsageDataKey FEATURE_CHIPTRANSFER_ADD = new UsageDataKey(TYPE, "FEATURE_CHIPTRANSFER_ADD");
	public static final UsageDataKey FEATURE_CHIPTRANSFER_NEW = new UsageDataKey(TYPE, "FEATURE_CHIPTRANSFER_NEW");
	public static final UsageDataKey FEATURE_DATAEXPORT = new UsageDataKey(TYPE, "FEATURE_DATAEXPORT");
	/**
	 * Four FEATURE_DATASETS_ keys that differ only by suffix: ANNOTATION, CONDITION, GSE and
	 * SIGNAL.
	 */
	public static final UsageDataKey FEATURE_DATASETS_ANNOTATION = new UsageDataKey(TYPE, "FEATURE_DATASETS_ANNOTATION");
	public static final UsageDataKey FEATURE_DATASETS_CONDITION = new UsageDataKey(TYPE, "FEATURE_DATASETS_CONDITION");
	public static final UsageDataKey FEATURE_DATASETS_GSE = new UsageDataKey(TYPE, "FEATURE_DATASETS_GSE");
	public static final UsageDataKey FEATURE_DATASETS_SIGNAL = new UsageDataKey(TYPE, "FEATURE_DATASETS_SIGNAL");
	public static final UsageDataKey FEATURE_DIRECTLINK = new UsageDataKey(TYPE, "FEATURE_DIRECTLINK");
	public static final UsageDataKey FEATURE_FILTERBYPARAMETERSDIALOG = new UsageDataKey(TYPE, "FEATURE_FILTERBYPARAMETERSDIALOG");
	public static final UsageDataKey FEATURE_GENELSEARCH = new UsageDataKey(TYPE, "FEATURE_GENELSEARCH");
	public static final UsageDataKey FEATURE_GENELTRANSFER_ADD = new UsageDataKey(TYPE, "FEATURE_GENELTRANSFER_ADD");
	public static final UsageDataKey FEATURE_GENELTRANSFER_EXPORT = new UsageDataKey(TYPE, "FEATURE_GENELTRANSFER_EXPORT");
	public static final UsageDataKey FEATURE_GENELTRANSFER_NEW = new UsageDataKey(TYPE, "FEATURE_GENELTRANSFER_NEW");
	public static final UsageDataKey FEATURE_HELPBUTTON = new UsageDataKey(TYPE, "FEATURE_HELPBUTTON");
	public static final UsageDataKey FEATURE_IMAGEEXPORT = new UsageDataKey(TYPE, "FEATURE_IMAGEEXPORT");
	public static final UsageDataKey FEATURE_INDIVIDUALEXPERIMENTSDIALOG = new UsageDataKey(TYPE, "FEATURE_INDIVIDUALEXPERIMENTSDIALOG");
	public static final UsageDataKey FEATURE_ORGANISMNAMINGSCHEME = new UsageDataKey(TYPE, "FEATURE_ORGANISMNAMINGSCHEME");
	public static final UsageDataKey FEATURE_PARTICULARCONDITIONSDIALOG = new UsageDataKey(TYPE, "FEATURE_PARTICULARCONDITIONSDIALOG");
	public static final UsageDataKey FEATURE_QUICKSEARCH = new UsageDataKey(TYPE, "FEATURE_QUICKSEARCH");
	public static final UsageDataKey FEATURE_SIGNATURETRANSFER_ADD = new UsageDataKey(TYPE, "FEATURE_SIGNATURETRANSFER_ADD");
	public static final UsageDataKey FEATURE_SIGNATURETRANSFER_EXPORT = new UsageDataKey(TYPE, "FEATURE_SIGNATURETRANSFER_EXPORT");
	public static final UsageDataKey FEATURE_SIGNATURETRANSFER_NEW = new UsageDataKey(TYPE, "FEATURE_SIGNATURETRANSFER_NEW");
	public static final UsageDataKey FEATURE_TUTORIALVIDEOBUTTON = new UsageDataKey(TYPE, "FEATURE_TUTORIALVIDEOBUTTON");
	public static final UsageDataKey FEATURE_WORKSPACE_LOAD = new UsageDataKey(TYPE, "FEATURE_WORKSPACE_LOAD");
	public static final UsageDataKey FEATURE_WORKSPACE_SAVE = new UsageDataKey(TYPE, "FEATURE_WORKSPACE_SAVE");
	/**
	 * GENE_SET_ENRICHMENT is a single key, placed alphabetically between the FEATURE_ and
	 * HIERARCHICALCLUSTERING_ families.
	 */
	public static final UsageDataKey GENE_SET_ENRICHMENT = new UsageDataKey(TYPE, "GENE_SET_ENRICHMENT");
	/**
	 * HIERARCHICALCLUSTERING_ family with the six-suffix pattern; the sub-type text is written
	 * without an underscore inside HIERARCHICALCLUSTERING, and equality compares that exact text.
	 */
	public static final UsageDataKey HIERARCHICALCLUSTERING_ANATOMY = new UsageDataKey(TYPE, "HIERARCHICALCLUSTERING_ANATOMY");
	public static final UsageDataKey HIERARCHICALCLUSTERING_CELL_LINES = new UsageDataKey(TYPE, "HIERARCHICALCLUSTERING_CELL_LINES");
	public static final UsageDataKey HIERARCHICALCLUSTERING_CELL_TYPES = new UsageDataKey(TYPE, "HIERARCHICALCLUSTERING_CELL_TYPES");
	public static final UsageDataKey HIERARCHICALCLUSTERING_NEOPLASMS = new UsageDataKey(TYPE, "HIERARCHICALCLUSTERING_NEOPLASMS");
	public static final UsageDataKey HIERARCHICALCLUSTERING_PERTURBATIONS = new UsageDataKey(TYPE, "HIERARCHICALCLUSTERING_PERTURBATIONS");
	public static final UsageDataKey HIERARCHICALCLUSTERING_SAMPLES = new UsageDataKey(TYPE, "HIERARCHICALCLUSTERING_SAMPLES");
	/**
	 * METAPROFILE_ family: five category kinds plus SAMPLES.
	 */
	public static final UsageDataKey METAPROFILE_ANATOMY = new UsageDataKey(TYPE, "METAPROFILE_ANATOMY");
	public static final UsageDataKey METAPROFILE_CELL_LINES = new UsageDataKey(TYPE, "METAPROFILE_CELL_LINES");
	public static final UsageDataKey METAPROFILE_CELL_TYPES = new UsageDataKey(TYPE, "METAPROFILE_CELL_TYPES");
	public static final UsageDataKey METAPROFILE_NEOPLASMS = new UsageDataKey(TYPE, "METAPROFILE_NEOPLASMS");
	public static final UsageDataKey METAPROFILE_PERTURBATIONS = new UsageDataKey(TYPE, "METAPROFILE_PERTURBATIONS");
	public static final UsageDataKey METAPROFILE_SAMPLES = new UsageDataKey(TYPE, "METAPROFILE_SAMPLES");
	/**
	 * OVERVIEW_INFO, OVERVIEW_UPGRADE and PROPORTION are single keys with no category variants.
	 */
	public static final UsageDataKey OVERVIEW_INFO = new UsageDataKey(TYPE, "OVERVIEW_INFO");
	public static final UsageDataKey OVERVIEW_UPGRADE = new UsageDataKey(TYPE, "OVERVIEW_UPGRADE");
	public static final UsageDataKey PROPORTION = new UsageDataKey(TYPE, "PROPORTION");
	/**
	 * SIGNATURE_ family: five category kinds plus SAMPLES.
	 */
	public static final UsageDataKey SIGNATURE_ANATOMY = new UsageDataKey(TYPE, "SIGNATURE_ANATOMY");
	public static final UsageDataKey SIGNATURE_CELL_LINES = new UsageDataKey(TYPE, "SIGNATURE_CELL_LINES");
	public static final UsageDataKey SIGNATURE_CELL_TYPES = new UsageDataKey(TYPE, "SIGNATURE_CELL_TYPES");
	public static final UsageDataKey SIGNATURE_NEOPLASMS = new UsageDataKey(TYPE, "SIGNATURE_NEOPLASMS");
	public static final UsageDataKey SIGNATURE_PERTURBATIONS = new UsageDataKey(TYPE, "SIGNATURE_PERTURBATIONS");
	public static final UsageDataKey SIGNATURE_SAMPLES = new UsageDataKey(TYPE, "SIGNATURE_SAMPLES");
	/**
	 * TWO_GENES_ family, last in alphabetical order: again one key per category kind plus SAMPLES.
	 */
	public static final UsageDataKey TWO_GENES_ANATOMY = new UsageDataKey(TYPE, "TWO_GENES_ANATOMY");
	public static final UsageDataKey TWO_GENES_CELL_LINES = new UsageDataKey(TYPE, "TWO_GENES_CELL_LINES");
	public static final UsageDataKey TWO_GENES_CELL_TYPES = new UsageDataKey(TYPE, "TWO_GENES_CELL_TYPES");
	public static final UsageDataKey TWO_GENES_NEOPLASMS = new UsageDataKey(TYPE, "TWO_GENES_NEOPLASMS");
	public static final UsageDataKey TWO_GENES_PERTURBATIONS = new UsageDataKey(TYPE, "TWO_GENES_PERTURBATIONS");
	public static final UsageDataKey TWO_GENES_SAMPLES = new UsageDataKey(TYPE, "TWO_GENES_SAMPLES");

	/**
	 * The private constructor keeps this constants holder from being instantiated outside the
	 * class.
	 */
	private UsageCounterKeys() {
	}
}
