/*
 * Holds shared option names so commands refer to one constant each; DatabaseCommand uses COMMIT to
 * register and test its commit flag.
 */
package input;

/**
 * Option names as constants. Avoids duplicate string.
 */
public class OptionNames {
  public static final String NATURAL_KEY = "naturalkey";
  
  public static final String COMMIT = "commit";

  public static final String FORCE = "force";

  public static final String OUTPUT_DIRECTORY = "output-directory";

  public static final String INPUT_DIRECTORY = "input-directory";

  public static final String INPUT = "input";
  
  public static final String OUTPUT = "output";
}
