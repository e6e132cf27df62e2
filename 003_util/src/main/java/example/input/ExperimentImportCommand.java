/*
 * Supplies the experiment steps of a single-entity import. Every input file is read and checked by
 * ExperimentSerializer and matched by accession against the stored ids. The experiments are then
 * saved through the session, which inserts the new ones and replaces the stored ones.
 */
package example.input;

import input.DatabaseEnvironment;
import input.singleentity.SingleEntityImportCommand;
import input.validation.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * import (--input FILE | --input-directory DIR) [--force] ENVIRONMENT [--commit]
 */
public class ExperimentImportCommand extends SingleEntityImportCommand<Experiment, ExampleSession> {
	private static final Logger logger = LoggerFactory.getLogger(ExperimentImportCommand.class);

	private final ExperimentSerializer serializer = new ExperimentSerializer();

	public ExperimentImportCommand(DatabaseEnvironment<ExampleSession> environment) {
		super(environment);
	}

	@Override
	protected List<Experiment> validateSingleEntities(ExampleSession session, Collection<File> inputFiles, boolean force,
			List<String> messages) throws Exception {
		// Loaded once up front, so each file costs a map lookup instead of a query.
		Map<String, Integer> idByAccession = session.selectIdByAccession();
		List<Experiment> experiments = new ArrayList<>();
		for (File inputFile : inputFiles) {
			// A file with a missing accession or title, a filled id or malformed lists throws
			// ValidationException here.
			Experiment experiment = serializer.read(inputFile.getPath());
			Integer id = idByAccession.get(experiment.getAccession());
			// With force, the existence check is skipped, and a stored experiment with this
			// accession is replaced.
			if (!force) {
				ValidationUtils.conditionallyAddMessage("Experiment", experiment.getAccession(), id, false, messages);
			}
			// an existing experiment is replaced
			experiment.setId(id);
			experiments.add(experiment);
		}
		return experiments;
	}

	@Override
	protected void importSingleEntities(ExampleSession session, List<Experiment> experiments) {
		for (Experiment experiment : experiments) {
			// saveExperiment updates when an id was found above and inserts otherwise; the logged
			// id is the one after saving.
			session.saveExperiment(experiment);
			logger.info("Imported experiment {} (id {}).", experiment.getAccession(), experiment.getId());
		}
	}
}
