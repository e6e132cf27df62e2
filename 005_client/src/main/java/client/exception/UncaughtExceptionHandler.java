/*
 * Installs itself as the default uncaught-exception handler and routes each failure to a matching
 * dialog. On most paths the application then exits. setGenevestigator supplies the application
 * object, which gives workspace state, the main panel, the data service and an orderly exit; exit
 * falls back to System.exit(-1) when it is null. uncaughtException first checks for a nested "No
 * organisms for current user" initialization failure. It then sends OutOfMemoryError, a
 * StartupException cause and UndeclaredThrowableException to their own handlers, and everything
 * else to the generic dialog. The reused dialog and the handlingAuthorizationException flag are
 * shared state: while the dialog is visible or the flag is set, further errors are only printed.
 */
package client.exception;

import client.action.SaveWorkspaceAction;
import client.base.Genevestigator;
import client.component.dialog.DialogUtils;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.workspace.AutoWorkspaceSaver;
import client.workspace.worker.WorkspaceSavingWorker;

import comm.exception.AuthorizationException;
import comm.exception.CommunicationException;
import comm.exception.RemoteException;

import exception.InitializationException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import util.StringUtils;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

  private static final String AUTHORIZATION_ERROR = "Authorization Error";
  private static final String AUTHORIZATION_EXCEPTION_MESSAGE =
      "The GENEVESTIGATOR server could not verify that you have sufficient permissions for the "
          + "requested action. "
          + "Your session might have expired:"
          + " Please try to log in again.";

  private static final String COMMUNICATION_ERROR = "Communication Error";
  private static final String COMMUNICATION_EXCEPTION_MESSAGE =
      "An error occured while communicating " + "with the GENEVESTIGATOR server. "
          + "Please try to log in again.";

  private static final String SAVE_WORKSPACE_MESSAGE =
      "Would you like to save your workspace before exiting?";

  /**
   * The %s placeholder receives the hyperlink built in handleNoOrganismForCurrentUserException,
   * and the br tag breaks the line in the dialog.
   */
  private static final String PLANTS_MOVED_MESSAGE = "GENEVESTIGATOR Plants has moved to a new location. Please visit<br>%s for more information.";

  private Genevestigator genevestigator;
  /**
   * One dialog instance is reused for every error; its isVisible state is what the handlers use to
   * detect a second error.
   */
  private UncaughtExceptionDialog dialog = new UncaughtExceptionDialog();
  /**
   * Set when the first authorization failure starts its save-and-exit flow, and never reset in
   * this class.
   */
  private boolean handlingAuthorizationException;

  public void setGenevestigator(Genevestigator genevestigator) {
    this.genevestigator = genevestigator;
  }

  public void register() {
    // Replaces the JVM-wide default, so it receives exceptions from every thread that has no
    // handler of its own.
    Thread.setDefaultUncaughtExceptionHandler(this);

  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // Matches only the exact chain InvocationTargetException, then target exception, then its
    // cause, then that cause's cause being an InitializationException with exactly this message.
    if (e instanceof InvocationTargetException) {
      InvocationTargetException itex = (InvocationTargetException) e;
      Throwable targetException = itex.getTargetException();
      if (targetException != null) {
        Throwable cause = targetException.getCause();
        if (cause != null) {
          Throwable cause2 = cause.getCause();
          if (cause2 instanceof InitializationException
              && "No organisms for current user".equals(cause2.getMessage())) {
            handleNoOrganismForCurrentUserException(e);
          }
        }

      }
    }


    // Only the direct cause is tested for StartupException; a StartupException nested deeper goes
    // to the generic handler.
    if (e instanceof OutOfMemoryError) {
      handleOutOfMemoryError(e);
    } else if (e.getCause() instanceof StartupException) {
      handleStartupException(e.getCause());
    } else if (e instanceof UndeclaredThrowableException) {
      handleDataServiceException((UndeclaredThrowableException) e);
    } else {
      handleUncaughtException(e);
    }
  }

  /**
   * Which branch runs depends on what unpackDataServiceException throws; for another
   * RuntimeException the original wrapper e, not ex, is reported.
   */
  private void handleDataServiceException(UndeclaredThrowableException e) {
    try {
      DefaultExceptionHandler.unpackDataServiceException(e);
    } catch (CommunicationException ex) {
      handleCommunicationException(ex);
    } catch (RemoteException ex) {
      handleAuthorizationException(ex);
    } catch (RuntimeException ex) {
      handleUncaughtException(e);
    }
  }

  private void handleCommunicationException(CommunicationException ex) {
    saveWorkspaceIfRequestedAndExit(COMMUNICATION_ERROR, COMMUNICATION_EXCEPTION_MESSAGE);
  }

  private void handleAuthorizationException(RemoteException ex) {
    Throwable cause = ex.getCause();
    // Only the first RemoteException caused by an AuthorizationException gets the re-login path.
    // Later ones, and other remote errors, go to handleUncaughtException, which only prints them
    // while the flag is set.
    if (handlingAuthorizationException || !(cause instanceof AuthorizationException)) {
      handleUncaughtException(ex);
    } else {
      handlingAuthorizationException = true;
      saveWorkspaceIfRequestedAndExit(AUTHORIZATION_ERROR, AUTHORIZATION_EXCEPTION_MESSAGE);
    }
  }

  private void saveWorkspaceIfRequestedAndExit(String exceptionTitle, String exceptionMessage) {
    // Saving is offered only when the workspace has unsaved changes and is not empty; otherwise
    // the user sees the error and the application exits at once.
    if (genevestigator.isWorkspaceChanged() && !genevestigator.isWorkspaceEmpty()) {
      saveWorkspaceIfRequested(exceptionTitle, exceptionMessage);
    } else {
      JOptionPane.showMessageDialog(genevestigator.getMainPanel(), exceptionMessage, exceptionTitle,
          JOptionPane.ERROR_MESSAGE);
      exit();
    }
  }

  /**
   * Check if we have a communication exception during startup. If so, inform the user and exit the
   * application immediately.
   */
  private void handleStartupException(Throwable e) {
    // Walks the fixed chain StartupException, ExecutionException, UndeclaredThrowableException,
    // InvocationTargetException, UndeclaredThrowableException, CommunicationException. Any
    // mismatch falls through to the generic dialog with the StartupException itself.
    Throwable cause = e.getCause();
    if (cause instanceof ExecutionException) {
      Throwable cause2 = cause.getCause();
      if (cause2 instanceof UndeclaredThrowableException) {
        UndeclaredThrowableException throwable = (UndeclaredThrowableException) cause2;
        Throwable undeclaredThrowable = throwable.getUndeclaredThrowable();
        if (undeclaredThrowable instanceof InvocationTargetException) {
          InvocationTargetException invocationTargetExceptiom =
              (InvocationTargetException) undeclaredThrowable;
          Throwable cause3 = invocationTargetExceptiom.getCause();
          if (cause3 instanceof UndeclaredThrowableException) {
            UndeclaredThrowableException throwable2 = (UndeclaredThrowableException) cause3;
            Throwable cause4 = throwable2.getCause();
            if (cause4 instanceof CommunicationException) {
              // alert user that we could not reach Genevestigator
              String message = "Network communication error during startup of Genevestigator.";
              JOptionPane.showMessageDialog(null, message, "Communication Error",
                  JOptionPane.ERROR_MESSAGE);
              // bomb!
              System.exit(-1);
            }
          }
        }
      }
    }
    // it's not communication exception during startup, continue with regular exception handling
    handleUncaughtException(e);
  }

  private void handleOutOfMemoryError(Throwable e) {
    // Guards against a second error while the dialog is open or an authorization exit is under
    // way; the error is only printed to the console.
    if (dialog.isVisible() || handlingAuthorizationException) {
      System.out.println(
          "Second uncaught exception while dialog already visible (handling OutOfMemoryError)");
      e.printStackTrace();
      return;
    }
    try {
      // A collection runs before and after each cache clear, so the dialog and its report text are
      // built with the freed memory available.
      System.gc();
      if (genevestigator != null) {
        genevestigator.clearProfileDataCache();
        System.gc();
        genevestigator.getDataService().clear();
        System.gc();
      }
      showDialog(UncaughtExceptionDialog.HEADER_OUT_OF_MEMORY,
          UncaughtExceptionDialog.BODY_OUT_OF_MEMORY, e);
    } catch (Throwable t) {
      System.out.println("An error occured during error handling.");
      t.printStackTrace();
    } finally {
      // Exits whether the dialog was shown or showing it failed.
      exit();
    }
  }

  private void handleUncaughtException(Throwable throwable) {
    if (dialog.isVisible() || handlingAuthorizationException) {
      System.out.println(
          "Second uncaught exception while dialog already visible (handling uncaught exception)");
      throwable.printStackTrace();
      return;
    }

    try {
      showDialog(UncaughtExceptionDialog.HEADER_UNSPECIFIC,
          UncaughtExceptionDialog.BODY_UNSPECIFIC, throwable);
    } catch (Throwable t) {
      System.out.println("An error occured during error handling.");
      t.printStackTrace();
    } finally {
      exit();
    }
  }

  private void showDialog(String messageHeader, String messageBody, Throwable throwable)
      throws InterruptedException, InvocationTargetException {

    // Read before the dialog is built; without the application object the report's server line
    // says "Unknown".
    URL serviceUrl =
        (genevestigator != null ? genevestigator.getDataService().getServiceUrl() : null);

    // Stop the AutoWorkspaceSavers not to save any more in case it is currently inside a save
    // operation
    AutoWorkspaceSaver.setStopFlag();

    // invokeAndWait cannot be called on the event dispatch thread itself, so both branches do the
    // same steps. Either way this method returns only after the user closes the dialog, and only
    // then do the callers' finally blocks exit.
    if (SwingUtilities.isEventDispatchThread()) {
      dialog.setMessage(messageHeader, messageBody);
      dialog.setThrowable(throwable, serviceUrl);
      // setVisible blocks the thread until dialog is closed
      dialog.setVisible(true);
      // Dispose dialog to hide it.
      dialog.dispose();

    } else {
      // If called from non-EDT (e.g., when handling OutOfMemoryError).
      SwingUtilities.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          dialog.setMessage(messageHeader, messageBody);
          dialog.setThrowable(throwable, serviceUrl);
          // setVisible blocks the thread until dialog is closed
          dialog.setVisible(true);
          // Dispose dialog to hide it.
          dialog.dispose();
        }
      });
    }
  }

  /**
   * Prefers the application's own exit; System.exit(-1) is used only when no application object
   * was set.
   */
  private void exit() {
    if (genevestigator != null) {
      genevestigator.exit();
    } else {
      System.exit(-1);
    }
  }

  private void saveWorkspaceIfRequested(String exceptionTitle, String exceptionMessage) {
    String newline = System.getProperty("line.separator");
    // The plain-text message uses the platform line separator twice, which puts a blank line
    // before the save question.
    String message = exceptionMessage + newline + newline + SAVE_WORKSPACE_MESSAGE;
    int result = JOptionPane.showConfirmDialog(genevestigator.getMainPanel(), message,
        exceptionTitle, JOptionPane.YES_NO_OPTION);

    if (result == JOptionPane.YES_OPTION) {
      // [3-1] Ask user for filename
      File file = SaveWorkspaceAction.chooseFileForSaving(genevestigator.getMainPanel());
      if (file != null) {

        // [3-2] Set up the post processor which is run after the saving is done.
        // It shuts down the application.
        PostProcessor<Void> postProcessor = new PostProcessor<Void>() {

          @Override
          public void run(Void result) {
            exit();
          }

        };

        // [3-3] Create a worker for saving the workspace
        MonitoredWorker<Void> worker =
            new WorkspaceSavingWorker(genevestigator, postProcessor, file, true);

        // [3-4] Run the worker
        worker.execute();
        // Returning here leaves exiting to the post processor, which runs after the save finishes;
        // cancelling the file chooser or answering No falls through to the immediate exit.
        return;
      }
    }
    exit();
  }

  private void handleNoOrganismForCurrentUserException(Throwable e) {
    try {
      String linkString = StringUtils.getHyperLink(" https://helpdesk.example/support/plantbiology/", "helpdesk.example/support/plantbiology");
      // The hyperlink from StringUtils.getHyperLink is placed into the %s of PLANTS_MOVED_MESSAGE
      // and shown with DialogUtils, which can display links.
      String message = String.format(PLANTS_MOVED_MESSAGE, linkString);
      DialogUtils.showMessageDialogWithLink(null, message,
          "No data available for this account",
          JOptionPane.WARNING_MESSAGE);
    } catch (Throwable t) {
      System.out.println("An error occured during error handling.");
      t.printStackTrace();
    } finally {
      // Exits after the warning, and also when showing it throws.
      exit();
    }
  }

}
