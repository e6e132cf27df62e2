/*
 * Supplies the experiment steps of a single-entity export: finding one experiment by accession or
 * all of them, and writing each one through ExperimentSerializer to a file named after its
 * accession in the given directory.
 */
package example.input;

import input.DatabaseEnvironment;
import input.singleentity.SingleEntityExportCommand;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * export [--naturalkey ACCESSION] [--output-directory DIR] ENVIRONMENT
 * Writes one ACCESSION.properties file per experiment (into the working directory by default).
 */
public class ExperimentExportCommand extends SingleEntityExportCommand<Experiment, ExampleSession> {
	private static final Logger logger = LoggerFactory.getLogger(ExperimentExportCommand.class);

	/**
	 * One serializer is reused for every file; it holds only constant keys.
	 */
	private final ExperimentSerializer serializer = new ExperimentSerializer();

	public ExperimentExportCommand(DatabaseEnvironment<ExampleSession> environment) {
		super(environment);
	}

	@Override
	protected Experiment validateNaturalKey(ExampleSession session, String naturalKey, List<String> messages) {
		return session.requireExperiment(naturalKey, messages);
	}

	@Override
	protected List<Experiment> getAllEntities(ExampleSession session, List<String> messages) {
		// Loads every experiment with its chips and comparisons; messages is left untouched.
		return session.selectAllExperiments();
	}

	@Override
	protected void exportSingleEntities(ExampleSession session, File directory, List<Experiment> experiments) throws Exception {
		for (Experiment experiment : experiments) {
			// The accession becomes the file name, e.g. GVX-0001 gives GVX-0001.properties inside
			// the directory.
			File file = new File(directory, experiment.getAccession() + ".properties");
			// Files are written one at a time, so an IO failure stops the loop and leaves the
			// earlier files in place.
			serializer.write(experiment, file.getPath());
			logger.info("Exported experiment {} to {}.", experiment.getAccession(), file);
		}
	}
}
