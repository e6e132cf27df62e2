/*
 * Holds the JSON member names used by the workspace reader, plus the kinds a gene selection can
 * take. The string values are the keys exactly as written in workspace files, so changing one
 * stops files written with the old key from matching.
 */
package client.workspace.json;

public class JsonWorkspaceNames {

	/**
	 * Compared with the selection type of a gene selection: SELECTION gives a plain gene
	 * selection, SIGNATURE gives a signature with a value per gene, and any other value drops the
	 * selection with a message.
	 */
	public enum SelectionType {
		SELECTION, SIGNATURE
	}

	public static final String WORKSPACE = "workspace";
	public static final String VERSION = "version";
	public static final String DATE = "date";
	public static final String USERNAME = "userName";
	public static final String NAME = "name";
	public static final String ACTIVE = "active";

	public static final String CHIP_SELECTIONS = "chipSelections";
	public static final String PLATFORM = "platform";
	public static final String EXPERIMENTS = "experiments";
	public static final String EXPERIMENT = "experiment";
	public static final String CHIPS = "chips";
	public static final String CHIP = "chip";

	public static final String GENEL_SELECTIONS = "genelSelections";
	public static final String SELECTON_TYPE = "selectionType";
	public static final String ORGANISM = "organism";
	public static final String GENEL_TYPE = "genelType";
	public static final String SHOW_GENEL = "showGenel";
	public static final String VALUE_TYPE = "valueType";
	public static final String VALUE_SCALE = "valueScale";
	public static final String GENELS = "genels";
	public static final String GENEL = "genel";
	public static final String COLOR = "color";
	public static final String VALUE = "value";

	public static final String PREFERENCES = "preferences";
	public static final String NAMINGSCHEME_BY_ORGANISM = "namingSchemeByOrganism";
	public static final String KEY = "key";
	public static final String COLORSCHEME_GREEN_BLACK_RED = "colorSchemeGreenBlackRed";

}
