/*
 * Gathers user-facing strings for labels, warnings and messages. Some are plain text, some carry
 * HTML markup, and several are templates for String.format whose placeholders the caller must fill
 * in order and with matching types.
 */
package client.constant;

public class TextConstants {
 
    public static final String PI_SCORE = "Pi-score";
    public static final String LOG2_RATIO = "Log2-ratio";
    public static final String FOLD_CHANGE = "Fold-Change";
    public static final String P_VALUE = "p-value";
    
    public static final String UP_REGULATED = "Up-regulated";
    public static final String DOWN_REGULATED = "Down-regulated";
    
    public static final String EXPERIMENT = "Experimental";
    public static final String CONTROL = "Control";
    
    public static final String SAMPLE_SELECTION = "Data Selection";
    public static final String GENE_SELECTION = "Gene Selection";
    public static final String ORTHOLOG_SELECTION = "Ortholog Selection";
    
    public static final String CATEGORIES = "categories";
    
    /**
     * Contains a <br> but no <html> wrapper, so the line break only renders where the caller wraps
     * the text in HTML.
     */
    public static final String INFO_ICON_COMPARISON_TEXT = "Other comparisons with same treatment and control on the platform exist.<br>Point the mouse to the title to see details.";
    public static final String INFO_ICON_FACTOR_TEXT = "This title exists for multiple categories; point the mouse to the title to see details";
    
    /**
     * Opens with <html> so Swing text components render the <br> tags as line breaks; it is built
     * only from literals, so it stays a single compile-time constant.
     */
    public static final String NO_CONTENT = "<html>" +
        "The currently selected samples and/or selection of genes do not provide any results for this tool.<br><br>" +
        "To start using this tool, please choose the organism you would like to work with:<br>" +
        "=> click on \"New\" in the Sample selection panel on the left.<br><br>" + 
        "If needed, please add your gene(s) of interest:<br>=>" + " click on \"New\" in the Gene selection panel on the left.</html>";
    
    public static final String NO_FILTER_CONTENT =
        "no results for current filter criteria";
    public static final String FOOTNOTE = "created with GENEVESTIGATOR";
    
    /**
     * The %s accepts any argument, so a numeric or string limit both work: formatting with 50
     * gives "...current license: 50 gene(s)".
     */
    public static final String NEW_SELECTION_LIMIT_EXCEEDED =
        "The number of selected genes exceeds the limit granted by your current license: %s gene(s)";
    public static final String ADD_SELECTION_LIMIT_EXCEEDED =
        "Please select fewer genes so that the final selection will not exceed the limit granted by your current license: %s gene(s).";
    public static final String GENEL_LIMIT_UNDERRUN = "There are fewer selected genes than required for the tool. Please choose at least %s gene(s).";
    
    /**
     * Its three %d slots take the experiment count, species count and selection count in that
     * order, and each must be an integer type or String.format throws
     * IllegalFormatConversionException. For example 12, 2, 5 gives "12 experiments from 2 species.
     * This will create 5 selections" with each number in bold red.
     */
    public static final String COUNT_FORMAT_EXPERIMENTS = "<span style='color: red'><b>%d</b></span> experiments from <span style='color: red'><b>%d</b></span> species. This will create <span style='color: red'><b>%d</b></span> selections";
    public static final String NO_EXPERIMENTS_FOUND = "No experiments for current search criteria";
    public static final String NO_SELECTED_EXPERIMENTS = "No experiments selected";
    public static final String TEXT_DATASET_LABEL = "Dataset:";
    
    public static final String PROFILE_FORMAT = "%d %s from data selection: %s";
    /**
     * Takes count, count, noun and selection name, and "(s)" is literal text after the noun: 8, 2,
     * "gene", "Set A" yields "Showing 8 measure(s) of 2 gene(s) on selection: Set A".
     */
    public static final String SHOWING_MEASURES_FORMAT = "Showing %d measure(s) of %d %s(s) on selection: %s";
    public static final String FOUND_MEASURES_FORMAT = "Found %d measure(s) of %d %s(s)";
    public static final String NO_MEASURES_FOUND = "No %s(s) found.";
    
    public static final String TEXT_SEARCH_SPACE = "Search Space:";
    public static final String TEXT_CHANGE_BUTTON = "Change...";
    public static final String TEXT_SAME_CATEGORIES_WARNING =
        "Same target and base categories selected. Please include more base categories or exclude some target categories.";
    /**
     * Only a run of spaces; the whitespace itself is the value, so trimming or emptying it changes
     * its effect wherever it is used.
     */
    public static final String SCALING_WORKAROUND = "            ";
    
    public static final String TEXT_GENELS_UNMATCHED_FORMAT = "No %s could be found for following search terms:";
    public static final String TEXT_GENELS_WITHOUT_MEASURE_FORMAT = "* %s not represented on any platform";
    public static final String TEXT_ID_WITH_NO_GENEL = "The search terms matched the following deprecated or incompatible aliases: ";

    /**
     * Uses <sub> for the subscript but has no <html> prefix of its own.
     */
    public static final String EXPRESSION_LEVEL_LOG2 = "Expression level (log<sub>2</sub>)";
    public static final String LOG2_SCALE = "(log2 scale)";
    public static final String LINEAR_SCALE = "(linear scale)";
    public static final String SAMPLES = "Samples";
    public static final String AGGREGATES = "Aggregates";
    public static final String CELLS = "Cells";
    public static final String SAMPLE = "Sample";
    public static final String AGGREGATE = "Aggregate";
    public static final String CELL = "Cell";
    
    public static final String SIMILARITY = "similarity";
    public static final String PRIMARY_CELL_MIXTURE =
        "Note: The data selection contains a mixture of "
            + "tissues" + " and primary cells. For more information see HELP.";

}
