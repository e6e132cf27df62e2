/*
 * Holds the warning texts for problems met while restoring saved selections and preferences. Two
 * placeholder styles are used: texts with {} need a formatter that fills braces in order, while
 * texts with %s follow String.format, which leaves {} untouched. Each text must therefore be
 * filled by the matching mechanism, with as many arguments as it has placeholders.
 */
package client.workspace.json;

public class LoadingWarningMessages {

	/**
	 * Takes two arguments: the kind of object being read, then the unexpected name.
	 */
	public static final String UNKNOWN_NAME = "Unknown name in {}-object: {}";

	public static final String PREFERENCE_ORGANISM_NOT_FOUND = "Preferences: Organism not found: {}";

	public static final String PREFERENCE_NAMINGSCHEME_NOT_FOUND = "Preferences: Naming scheme not found: {}";

	public static final String PREFERENCE_ORGANISM_NAMINGSCHEME_NOT_VALID ="Preferences: Organism {} does not support naming scheme {}.";

	public static final String PREFERENCE_GENEL_TYPE_NOT_FOUND = "Preferences: Type not found: {}";

	public static final String SIGNATURE_CONVERSION = "Converting values of signature {} to original linear scale. Rounding errors might occur.";

	/**
	 * Has no placeholders, so it needs no arguments.
	 */
	public static final String INCOMPATIBLE_VERSION = "Workspace file could not be loaded because of version incompatibilities. Please contact Genevestigator support.";

	/**
	 * Takes two %s arguments, filled in order; the second appears in parentheses.
	 */
	public static final String PLATFORM_NOT_FOUND = "Sample selection could not be loaded - platform not found: %s (%s)";
	
	public static final String EXPERIMENT_NOT_FOUND = "Experiment not found: %s";
	public static final String NO_SAMPLES_FOUND = "Experiment could not be loaded - no samples found: %s";
	public static final String EXPERIMENT_NOT_LOADED_COMPLETELY = "Experiment could not be loaded completely: %s";
	public static final String EXPERIMENT_UNEXPECTED_PLATFORM = 
			"Experiment platform inconsistent with selection platform: %s (%s)";
	
	public static final String SAMPLE_NOT_FOUND = "Sample not found: %s";
	
	public static final String SAMPLE_SELECTION_NO_EXPERIMENTS_FOUND = "Sample selection could not be loaded - no experiments found: %s";
	public static final String SAMPLE_SELECTION_NOT_LOADED_COMPLETELY = "Sample selection could not be loaded completely: %s";

	/**
	 * The two arguments are the source and the destination of the migration, in that order.
	 */
	public static final String SAMPLE_SELECTION_MIGRATED = "Sample selection contained samples(s) restored as new selection on different platform: %s -> %s";

	public static final String ORGANISM_NOT_FOUND = "Gene selection could not be loaded - organism not found: %s organism: %s";

	public static final String GENELTYPE_NOT_FOUND = "Gene selection could not be loaded - type not found: %s type: %s";

	public static final String GENE_SELECTION_NO_GENES_FOUND = "Gene selection could not be loaded - no genes found: %s";
	public static final String GENE_SELECTION_NOT_LOADED_COMPLETELY = "Gene selection could not be loaded completely: %s";
	public static final String GENE_SELECTION_LIMIT_EXCEEDED = "Gene selection could not be loaded - number of genes exceeds limit: %s";

	/**
	 * The first %s names the kind of element, so the filled text reads as that kind followed by
	 * not found and the name.
	 */
	public static final String GENEL_NOT_FOUND = "%s not found: %s";

	public static final String GENEL_SELECTION_TYPE_NOT_FOUND = "Gene selection could not be loaded - type not found: %s type: %s";
	
}
