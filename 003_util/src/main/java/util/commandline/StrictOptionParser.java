package util.commandline;

import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;

/**
 * Rejects any dash-prefixed argument that is not a known option before delegating, so unknown
 * options never reach the default parsing.
 */
public class StrictOptionParser extends DefaultParser {

    @Override
    public CommandLine parse(Options options, String[] arguments, Properties properties, boolean stopAtNonOption)
            throws ParseException {
        for (String argument : arguments) {
            // Check if the argument is an allowed option.
            if (isOption(argument) && !isValidOption(options, argument)) {
                throw new UnrecognizedOptionException("Unrecognized option: " + argument, argument);
            }
        }

        return super.parse(options, arguments, properties, stopAtNonOption);
    }

    // An argument is an option if it starts with a dash and unless it is a single dash.
    private boolean isOption(String argument) {
        // Negative numbers such as "-5" count as options and are rejected unless an option named
        // "5" exists.
        return argument.startsWith("-") && argument.length() != 1;
    }

    // Both "-example" and "--example" check "example"; any "=value" part is ignored.
    private boolean isValidOption(Options options, String argument) {
        // Example: "--out=a.txt" gives token "out=a.txt", then opt "out". hasOption matches short
        // and long names alike.
        String token = argument.startsWith("--") ? argument.substring(2, argument.length())
                : argument.substring(1, argument.length());
        int pos = token.indexOf("=");
        String opt = pos == -1 ? token : token.substring(0, pos);
        return options.hasOption(opt);
    }

}
