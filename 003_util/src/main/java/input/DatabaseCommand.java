/*
 * Runs a command-line command against a database environment named by a hidden argument. execute
 * initializes and checks that environment, then executeTransaction opens a session, runs subclass
 * validation and work through executeInSession, and either commits or rolls back. Subclasses
 * supply validateAgainstDatabase and readOrModifyDatabase and may react through the three finished
 * hooks.
 */
package input;

import input.validation.ValidationException;
import input.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.ibatis.session.ExecutorType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.commandline.AbstractCommand;

/**
 * Base class for commands that read from or write to the database. Builds on AbstractCommand.
 *
 * @param <T> the generic type
 */
public abstract class DatabaseCommand<T extends DatabaseSession> extends AbstractCommand {
  private static final Logger logger = LoggerFactory.getLogger(DatabaseCommand.class);
  private static final String ARGUMENT_ENVIRONMENT = "environment";
  private final DatabaseEnvironment<T> environment;
  private final ExecutorType executorType;

  public DatabaseCommand(String commandName, ExecutorType executorType, DatabaseEnvironment<T> environment) {
    super(commandName);
    this.executorType = executorType;
    this.environment = environment;
    // The argument stays hidden from users but execute still reads it to pick the environment to
    // initialize.
    addArgument(ARGUMENT_ENVIRONMENT);
    hideArgument(ARGUMENT_ENVIRONMENT);
  }

  /**
   * Adds an option that enables the database to commit. This is the case when command is used to modify or write
   * information to the database.
   */
  protected final void addOptionCommit() {
    addOption(new Option(null, OptionNames.COMMIT, false,
        "Commits the changes to the database."));
  }

  protected final ExecutorType getExecutorType() {
    return executorType;
  }

  protected final DatabaseEnvironment<T> getEnvironment() {
    return environment;
  }

  @Override
  protected final void execute() throws Exception {
    String name = getArgumentValue(ARGUMENT_ENVIRONMENT);
    // initialize must run before isValid; an unreachable environment fails here, before any
    // session is opened.
    environment.initialize(name);
    if (!environment.isValid()) {
      throw new ValidationException(String.format("%s is not reachable.", name));
    }
    logger.debug("Command line arguments " + Arrays.asList(getInputArguments()));
    executeTransaction(environment);
  }

  protected void executeTransaction(DatabaseEnvironment<T> environment) throws Exception {
    logger.debug("Starting transaction...");
    // Try-with-resources closes the session on every path; if executeInSession throws, neither
    // commit, rollback nor any finished hook is reached.
    try (T session = environment.openSession(executorType)) {
      // Commit happens only when both the options field and hasOption report the commit option;
      // otherwise the same work runs and is rolled back, either as a dry run or as a plain read.
      if (options.hasOption(OptionNames.COMMIT)) {
        if (hasOption(OptionNames.COMMIT)) {
          executeInSession(session);
          session.commit();
          logger.info("Committed transaction successfully.");
          commitFinished();
        } else {
          executeInSession(session);
          session.rollback();
          logger.info("Rollback transaction. Dryrun successful.");
          dryrunFinished();
        }
      } else {
        executeInSession(session);
        session.rollback();
        logger.debug("Transaction successful.");
        readFinished();
      }
    }
  }

  /**
   * Template method to be called if the connection to the database is established. Called inside a sql session.
   */
  protected final void executeInSession(T session) throws Exception {
    List<String> messages = new ArrayList<>();
    // Subclasses append problems to messages; any message stops the command here, before
    // readOrModifyDatabase can touch data.
    validateAgainstDatabase(session, messages);
    ValidationUtils.throwExceptionIfNotEmpty(messages);
    readOrModifyDatabase(session);
  }

  protected abstract void validateAgainstDatabase(T session, List<String> messages) throws Exception;

  protected abstract void readOrModifyDatabase(T session) throws Exception;

  /**
   * Each hook runs only after its commit or rollback returned without error; all three are empty
   * by default.
   */
  protected void commitFinished() {
  }

  protected void dryrunFinished() {
  }

  protected void readFinished() {
  }
}
