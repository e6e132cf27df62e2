/*
 * Supplies the two experiment steps of a single-entity delete: finding the experiment by accession
 * and deleting it together with its chip and comparison rows.
 */
package example.input;

import input.DatabaseEnvironment;
import input.singleentity.SingleEntityDeleteCommand;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * delete --naturalkey ACCESSION ENVIRONMENT [--commit]
 */
public class ExperimentDeleteCommand extends SingleEntityDeleteCommand<Experiment, ExampleSession> {
	private static final Logger logger = LoggerFactory.getLogger(ExperimentDeleteCommand.class);

	public ExperimentDeleteCommand(DatabaseEnvironment<ExampleSession> environment) {
		super(environment);
	}

	@Override
	protected Experiment validateNaturalKey(ExampleSession session, String naturalKey, List<String> messages) {
		// Leaves the not-found case to requireExperiment, which reports it through messages.
		return session.requireExperiment(naturalKey, messages);
	}

	@Override
	protected void deleteSingleEntity(ExampleSession session, Experiment experiment) {
		// The log line is written inside the session, before any commit or rollback happens.
		session.deleteExperiment(experiment);
		logger.info("Deleted experiment {}.", experiment.getAccession());
	}
}
