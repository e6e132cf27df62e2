/*
 * Loads settings from a properties resource and lets command-line options override single values.
 * It logs option values at debug level and checks an option against a fixed set of allowed values.
 * When shadowing is requested, the logged text is StringUtils.multiply applied to "*" and the
 * value's length instead of the value itself.
 */
package util.commandline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.PropertiesUtils;
import util.StringUtils;

public class CommandLineUtils {

    private static Logger logger = LoggerFactory.getLogger(CommandLineUtils.class);

    private CommandLineUtils() {
    }

    /**
     * The name is resolved by Class.getResourceAsStream, so it is relative to the util/commandline
     * package unless it starts with "/".
     */
    public static Properties readProperties(String name) throws Exception {
        try (
            InputStream inputStream = CommandLineUtils.class.getResourceAsStream(name)
        ) {
            // A missing resource gives null, not an exception; the Exception thrown here is not
            // caught by the IOException handler below and propagates as is.
            if (inputStream == null) {
                throw new Exception("Error reading properties file: Resource \"" + name + "\" not found");
            }

            // InputStreamReader without a charset uses the platform default encoding.
            try (
                Reader reader = new BufferedReader(new InputStreamReader(inputStream))
            ) {
                Properties properties = new Properties();
                properties.load(reader);
                return properties;
            }
        } catch (IOException e) {
            throw new Exception("Error reading properties file", e);
        }
    }

    public static <T> T readProperty(Properties properties, String name, Class<T> clazz) {
        T value = PropertiesUtils.getValue(properties, name, clazz);
        logger.debug("Reading property: {}={}", name, value);
        return value;
    }

    public static String readProperty(Properties properties, String name) {
        return readProperty(properties, name, String.class);
    }

    public static void logOptions(Options options, CommandLine cmd, String... shadowOptions) {
        // Shadow options are matched by long name only.
        Set<String> set = new HashSet<>(Arrays.asList(shadowOptions));
        for (Object o : options.getOptions()) {
            // getOptions is iterated as plain Objects, so each element is cast back to Option.
            Option option = (Option) o;
            boolean shadow = set.contains(option.getLongOpt());
            logOption(option, cmd, shadow);
        }
    }

    public static void logOption(Option option, CommandLine cmd, boolean shadow) {
        String longOpt = option.getLongOpt();
        // Options absent from the parsed command line are not logged.
        if (cmd.hasOption(longOpt)) {
            String optionValue = cmd.getOptionValue(longOpt);
            optionValue = shadow ? StringUtils.multiply("*", optionValue.length()) : optionValue;
            logger.debug("Option: {}={}", longOpt, optionValue);
        }
    }

    public static <T> T overrideProperty(T value, CommandLine commandLine, String name, Class<T> clazz) {
        return overrideProperty(value, commandLine, name, clazz, false);
    }

    public static <T> T overrideProperty(T value, CommandLine commandLine, String name, Class<T> clazz, boolean shadow) {
        // Without the option, the given value is returned unchanged and nothing is logged; with
        // it, the string is converted to clazz by PropertiesUtils.convert before the masked or
        // plain form is logged.
        if (commandLine.hasOption(name)) {
            String optionValue = commandLine.getOptionValue(name);
            value = PropertiesUtils.convert(optionValue, clazz);
            optionValue = shadow ? StringUtils.multiply("*", optionValue.length()) : optionValue;
            logger.debug("Overriding property: {}={}", name, optionValue);
        }

        return value;
    }

    public static String overrideProperty(String value, CommandLine commandLine, String name) {
        return overrideProperty(value, commandLine, name, false);
    }

    public static String overrideProperty(String value, CommandLine commandLine, String name, boolean shadow) {
        return overrideProperty(value, commandLine, name, String.class, shadow);
    }

    public static void restrictOptionValue(CommandLine commandLine, String optionName, String[] values)
            throws ParseException {
        // An absent option passes; a present one must equal one of values exactly, case included.
        // With values ["csv", "json"], "CSV" throws a ParseException listing both.
        if (commandLine.hasOption(optionName)) {
            String optionValue = commandLine.getOptionValue(optionName);
            for (String value : values) {
                if (value.equals(optionValue)) {
                    // The value is allowed.
                    return;
                }
            }
            // The value is not allowed, so throw a ParseException.
            String message = String.format("Illegal value \"%s\" for option \"%s\"; allowed values: %s", optionValue, optionName,
                    Arrays.toString(values));
            // When thrown inside a subclass's AbstractCommand.execute(), this is caught there and
            // reported as an invalid command with usage help.
            throw new ParseException(message);
        }
    }

}
