/*
 * Dispatches a program's arguments to one of its registered commands: the first argument names the
 * command and the rest go to that command's execute(String[]). Failures are logged rather than
 * rethrown. The process exits with the resulting code unless it is success, in which case the
 * method simply returns.
 */
package util.commandline;

import input.validation.ValidationException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTool {

    private static Logger logger = LoggerFactory.getLogger(AbstractTool.class);
    private static Logger exceptionLogger = LoggerFactory.getLogger("ExceptionFileLogger");

    public static final int EXIT_CODE_SUCCESS = 0;
    public static final int EXIT_CODE_ERROR = 1;
    public static final int EXIT_CODE_SOME_ERRORS = 2;
    public static final int EXIT_CODE_INVALID_COMMAND = 3;

    /**
     * Insertion-ordered, so showCommands lists commands in registration order; a second command
     * with the same name replaces the first.
     */
    private final Map<String, AbstractCommand> commandByName;

    public AbstractTool() {
        commandByName = new LinkedHashMap<>();
    }

    public Map<String, AbstractCommand> getCommandByName() {
        return commandByName;
    }

    protected void addCommand(AbstractCommand command) {
        commandByName.put(command.getCommandName(), command);
    }

    protected void execute(String[] args) {
        // Default is that an error occurred.
        int exitCode = EXIT_CODE_ERROR;

        if (args.length > 0) {
            AbstractCommand command = commandByName.get(args[0]);
            if (command != null) {
                // An exception from the command leaves the code at EXIT_CODE_ERROR, since neither
                // catch block assigns it.
                try {
                    // Drops the command name, so "convert a b" passes ["a", "b"] to the command.
                    String[] commandArgs = Arrays.copyOfRange(args, 1, args.length);
                    exitCode = command.execute(commandArgs);
                } catch (ValidationException e) {
                    // Validation exceptions are not passed to the exception logger.
                    logger.error("Validation failed, command not executed:\n{}", e.getMessage());
                } catch (Throwable t) {
                    // Uses toString when the message is null, then appends one line per suppressed
                    // throwable's message.
                    StringBuilder errorMsg = new StringBuilder(t.getMessage() != null ? t.getMessage() : t.toString());
                    Throwable[] suppressedThrowables = t.getSuppressed();
                    for (Throwable suppressedThrowable : suppressedThrowables) {
                        errorMsg.append(System.getProperty("line.separator"));
                        errorMsg.append(suppressedThrowable.getMessage());
                    }
                    logger.error("Command could not be executed: {}", errorMsg);
                    // The stack trace goes only to the exception logger.
                    exceptionLogger.error("Command could not be executed:", t);
                }

            } else {
                logger.error("Invalid command: " + args[0]);

                showCommands();
                exitCode = EXIT_CODE_INVALID_COMMAND;
            }
        } else {
            showCommands();
            exitCode = EXIT_CODE_INVALID_COMMAND;
        }

        if (exitCode != EXIT_CODE_SUCCESS) {
            // Only failures end the JVM here; on success control returns to the caller.
            System.exit(exitCode);
        }
    }

    private void showCommands() {
        System.out.println("The following commands are available: ");

        for (String name : commandByName.keySet()) {
            System.out.println(name);
        }
    }

}
