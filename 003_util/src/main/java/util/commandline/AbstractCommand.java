/*
 * Defines a command-line command whose positional arguments and options are registered by a
 * subclass and parsed from an argument array. execute(String[]) first scans the raw arguments for
 * a help flag. Otherwise it parses with StrictOptionParser, compares the positional count with the
 * registered count, and only then calls the subclass's execute(). Registration must happen before
 * execute(String[]), and the value getters read commandLine, which stays null until a parse has
 * succeeded.
 */
package util.commandline;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * By default, the command line argument '--help' is added.
 * Add new arguments in the order they are expected.
 * Hide arguments you do not want to be displayed in the list of usage arguments (e.g. because you use addOption).
 */
public abstract class AbstractCommand {

    protected final Options options;

    private final String commandName;

    /**
     * Set by each successful parse in execute(String[]); a subclass reads it during its own
     * execute().
     */
    protected CommandLine commandLine;

    /**
     * Maps each positional argument name to its expected index; insertion order also fixes the
     * order shown in the usage line.
     */
    private Map<String, Integer> positionByArgument;

    /**
     * Only removes names from the usage line; hidden arguments still count toward the expected
     * number of positional arguments.
     */
    private Set<String> hiddenArguments;

    private int exitCode;

    private String[] inputArguments;

    public AbstractCommand(String commandName) {
        this.commandName = commandName;
        options = new Options();
        this.options.addOption(null, "help", false, "Display usage information.");

        positionByArgument = new LinkedHashMap<>();
        hiddenArguments = new HashSet<>();
    }

    public String getCommandName() {
        return commandName;
    }

    public void addArgument(String name) {
        // The index is the number of arguments registered so far, so registering "source" then
        // "target" maps them to 0 and 1.
        int index = positionByArgument.size();
        positionByArgument.put(name, index);
    }

    public void hideArgument(String name) {
        hiddenArguments.add(name);
    }

    /**
     * Precondition: name was registered with addArgument, otherwise the null index fails on
     * unboxing, and execute(String[]) has parsed the input.
     */
    public String getArgumentValue(String name) {

        // This assumes all arguments are set correctly
        return commandLine.getArgs()[positionByArgument.get(name)];
    }

    protected final void addOption(Option option) {
        options.addOption(option);
    }

    protected final void addRequiredOption(Option option) {
        option.setRequired(true);
        options.addOption(option);
    }

    protected final void addOptionGroup(OptionGroup optionGroup) {
        options.addOptionGroup(optionGroup);
    }

    protected final void addRequiredOptionGroup(OptionGroup optionGroup) {
        optionGroup.setRequired(true);
        options.addOptionGroup(optionGroup);
    }

    public int getIntValue(String string, String key) {
        try {
            return Integer.valueOf(string);
        } catch (NumberFormatException e) {
            printUsageAndHelp();
            // The error and exit happen in execute(args).
            throw new IllegalArgumentException(String.format("Key %s should be of type int", key));
        }
    }

    public String getOptionValue(String name) {
        return commandLine.getOptionValue(name);
    }

    public List<String> getOptionValues(String name) {
        return Arrays.asList(commandLine.getOptionValues(name));
    }

    public final void printUsageAndHelp() {
        int numCharactersPerLine = 120;

        // Use the visible arguments to format the usage line.
        String visibleArguments = "";
        // With arguments "source" and "target" and "target" hidden, the usage text becomes the
        // command name followed by "source ".
        for (String argument : positionByArgument.keySet()) {
            if (!hiddenArguments.contains(argument)) {
                visibleArguments += argument + " ";
            }
        }

        // The writer is flushed rather than closed, because closing it would also close
        // System.out.
        PrintWriter printWriter = new PrintWriter(System.out);
        HelpFormatter helpFormatter = new HelpFormatter();
        // Width 120, left and description padding 5, and autoUsage true so commons-cli appends the
        // option syntax to the given usage text.
        helpFormatter.printHelp(printWriter, numCharactersPerLine, commandName + " " + visibleArguments, "", options, 5, 5,
                "", true);
        printWriter.flush();
    }

    public final int execute(String[] args) throws Exception {
        // Default: no error.
        exitCode = 0;
        inputArguments = args;

        try {
            if (hasHelpOption()) {
                printUsageAndHelp();

            } else {
                CommandLineParser parser = new StrictOptionParser();
                commandLine = parser.parse(options, inputArguments);

                // Hidden arguments are counted here too, so every registered argument must be
                // supplied; with two registered and three given, the usage is printed and the code
                // is 3.
                if (commandLine.getArgs().length == positionByArgument.size()) {
                    execute();
                } else {
                    System.out.println("Wrong number of arguments: expected " + positionByArgument.size() + ", actual: "
                            + commandLine.getArgs().length);
                    printUsageAndHelp();
                    exitCode = AbstractTool.EXIT_CODE_INVALID_COMMAND;
                }
            }
        } catch (ParseException e) {
            // A ParseException thrown by the subclass's execute() also lands here, since that call
            // sits inside the try block; other exceptions propagate to the caller.
            System.out.println("Error parsing arguments: " + e.getMessage());
            printUsageAndHelp();
            exitCode = AbstractTool.EXIT_CODE_INVALID_COMMAND;
        }

        // Help output returns 0; a value the subclass set through setExitCode is returned as is.
        return exitCode;
    }

    // Checked before parsing, so that help is shown regardless of the other arguments.
    private boolean hasHelpOption() {
        for (String s : inputArguments) {
            if ("-help".equalsIgnoreCase(s) || "--help".equalsIgnoreCase(s)) {
                return true;
            }
        }

        return false;
    }

    protected abstract void execute() throws Exception;

    public boolean hasOption(String optionName) {
        return commandLine.hasOption(optionName);
    }

    public CommandLine getCommandLine() {
        return commandLine;
    }

    public String[] getInputArguments() {
        return inputArguments;
    }

    /**
     * Must be called during the subclass's execute(), since execute(String[]) resets the code to 0
     * at its start.
     */
    protected void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

}
