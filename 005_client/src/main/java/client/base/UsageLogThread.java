package client.base;

import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.manager.SelectionManager;
import client.usage.UsageCounterTracker;
import client.usage.UsageMetricsTracker;

import constant.UsageMetricsKeys;

import domain.experiment.Chip;
import domain.mapping.Genel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs usage counts and metrics in a separate thread.
 *
 * The counts and metrics are submitted every 10 minutes to the server. Counts and metrics are
 * sent, if the client session is valid.
 *
 * On termination (and only then), tracked usage metrics are also updated. Tracked with the
 * {@link UsageMetricsTracker}, these data include session duration as well as size and number of
 * created entities, which exist during the lifetime of the session in the client's memory. This
 * update takes place before the final submission.
 */
public class UsageLogThread extends Thread {

  private static Logger logger = LoggerFactory.getLogger(UsageLogThread.class);

  /**
   * In milliseconds: 600000 ms = 10 minutes.
   */
  private static int LOG_PERIOD = 600000; // every 10 minutes

  private final Genevestigator genevestigator;

  public UsageLogThread(Genevestigator genevestigator) {
    super("UsageLogThread");

    this.genevestigator = genevestigator;
  }

  @Override
  public void run() {

    logger.debug("UsageLogThread starting...");

    // An interrupt during sleep clears the flag and is handled by the break below. An interrupt
    // during logUsage is seen by this check.
    while (!isInterrupted()) {

      try {
        sleep(LOG_PERIOD);

      } catch (InterruptedException ie) {
        // Leaves the loop so that the final update and submission below still run.
        break;

      }

      logUsage();
    }

    // Must run before the final logUsage so the per-session metrics go out in the last submission.
    updatePerSessionUsage();
    logUsage();

    logger.debug("UsageLogThread terminating...");
  }

  private void logUsage() {

    try {

      DataService dataService = genevestigator.getDataService();

      // With an invalid session nothing is sent or cleared, so the counts carry over to the next
      // period.
      if (dataService.isValidSession()) {

        dataService.logCounters(UsageCounterTracker.getMap());
        // Cleared only after a send returns, so the next period reports only new counts.
        UsageCounterTracker.clear();

        dataService.logMetrics(UsageMetricsTracker.getMap());
        UsageMetricsTracker.clear();
      }

    } catch (Exception e) {
      // ignore
    }
  }

  private void updatePerSessionUsage() {

    SelectionManager<Chip> chipSelectionManager = genevestigator.getChipSelectionManager();
    for (Selection<Chip> selection : chipSelectionManager.getSelections()) {

      // The cast requires the chip selection manager to hold ChipSelection instances only.
      ChipSelection chipSelection = (ChipSelection) selection;
      String shortCaption = chipSelection.getPlatform().getShortCaption();
      int numChips = chipSelection.getChips().size();

      // One update per selection, keyed by the platform's short caption, with the chip count as
      // value.
      UsageMetricsTracker.update(UsageMetricsKeys.SIZE_CHIPSELECTIONS, shortCaption, numChips);
    }

    UsageMetricsTracker.update(UsageMetricsKeys.NUM_CHIPSELECTIONS,
        chipSelectionManager.getNumCreated());

    SelectionManager<Genel> genelSelectionManager = genevestigator.getGenelSelectionManager();
    for (Selection<Genel> selection : genelSelectionManager.getSelections()) {

      GenelSelection genelSelection = (GenelSelection) selection;
      String shortCaption = genelSelection.getOrganism().getShortCaption();
      int numGenels = genelSelection.getGenels().size();

      UsageMetricsTracker.update(UsageMetricsKeys.SIZE_GENEL_SELECTIONS, shortCaption, numGenels);
    }
    UsageMetricsTracker.update(UsageMetricsKeys.NUM_GENEL_SELECTIONS,
        genelSelectionManager.getNumCreated());

    UsageMetricsTracker.update(UsageMetricsKeys.SESSION_DURATION,
        genevestigator.getSessionDuration());
  }
}
