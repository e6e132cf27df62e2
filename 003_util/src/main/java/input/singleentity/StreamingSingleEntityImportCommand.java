package input.singleentity;

import domain.NaturalKeyIdentifiable;

import input.DatabaseCommand;
import input.DatabaseEnvironment;
import input.DatabaseSession;
import input.validation.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.ibatis.session.ExecutorType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.lang.Pair;

/**
 * Super class for entities that can be imported to the database one entity at a time, either from a single file or all files in the same directory
 * Overwriting of existing entities is suppressed by default and can be overridden with the force option.
 * The files are read and imported one at a time, as opposed to validating and reading all the files before importing them.
 */
public abstract class StreamingSingleEntityImportCommand<T extends NaturalKeyIdentifiable, U extends DatabaseSession> extends DatabaseCommand<U> {
	private static final Logger logger = LoggerFactory.getLogger(StreamingSingleEntityImportCommand.class);
	
	/**
	 * Only the files are located during validation. Their contents are read and checked one file
	 * at a time inside readOrModifyDatabase.
	 */
	private Set<File> inputFiles;
	private boolean force;
	
	public StreamingSingleEntityImportCommand(DatabaseEnvironment<U> environment) {
		this(environment, true);
	}
	
	public StreamingSingleEntityImportCommand(DatabaseEnvironment<U> environment, boolean hasForceOption) {
		super("import", ExecutorType.REUSE, environment);
		
		OptionGroup inputOptionGroup = new OptionGroup();
		inputOptionGroup.addOption(new Option(null, "input", true, null));
		inputOptionGroup.addOption(new Option(null, "input-directory", true, null));
		addRequiredOptionGroup(inputOptionGroup);
		
		if (hasForceOption) {
			addOption(new Option(null, "force", false, "overwrite entity(s)"));
		}
		addOptionCommit();
	}
	
	@Override
	protected final void validateAgainstDatabase(U session, List<String> messages) throws Exception {
		inputFiles = new LinkedHashSet<>();
		if (hasOption("input")) {
			inputFiles.add(ValidationUtils.requireReadableFile(getOptionValue("input"), messages));
		}
		if (hasOption("input-directory")) {
			inputFiles.addAll(ValidationUtils.requireFilesInDirectory(getOptionValue("input-directory"), messages));
		}
		
		force = hasOption("force");
	}
	
	@Override
	protected final void readOrModifyDatabase(U session) throws Exception {
		logger.info("Importing entities...");
		// Runs once, before the first file is read.
		prepareImport(session);
		
		List<String> messages = new ArrayList<>();
		Set<String> processed = new HashSet<>();
		int numInserted = 0;
		int numUpdated = 0;
		
		for (File inputFile : inputFiles) {
			logger.info("Reading '{}' and verifying against the database...", inputFile);
			
			// Each file is validated after earlier files in this loop were imported in the same
			// session, so validation sees their effects.
			T entity = validateSingleEntity(session, inputFile, force, messages);
			
			boolean isValid = entity != null;
			
			logger.info("Finished reading '{}' and verifying against the database. Valid={}", inputFile, isValid);
			
			if (!isValid) {
				continue;
			}
			
			String naturalKey = entity.getNaturalKey();
			// The first file with a given natural key is imported. Later files with that key are
			// skipped and recorded as messages.
			if (processed.contains(naturalKey)) {
				messages.add(String.format("Multiple input files attempting to introduce/update entity '%s'.", naturalKey));
				continue;
			}
			processed.add(naturalKey);
			
			logger.info("Importing entity {} ...", naturalKey);
			
			// The first value is the number of inserted records and the second the number updated,
			// summed for the final log line.
			Pair<Integer,Integer> numInsertedUpdated = importSingleEntity(session, entity);
			numInserted += numInsertedUpdated.getFirst();
			numUpdated += numInsertedUpdated.getSecond();
			
			logger.info("Finished importing entity {}.", naturalKey);
		}
		
		// Messages from every file are thrown together after the loop. completeImport runs only
		// when none were collected.
		ValidationUtils.throwExceptionIfNotEmpty(messages);
		
		completeImport(session);
		
		logger.info("Finished importing entities, inserted = {}, updated = {}.", numInserted, numUpdated);
	}
	
	/**
	 * Validates each entity
	 * @param session
	 * @param inputFile
	 * @param force
	 * @param messages
	 * @return
	 * @throws Exception 
	 */
	protected abstract T validateSingleEntity(U session, File inputFile, boolean force, List<String> messages) throws Exception;
	
	/**
	 * Sub-classes can override this if some preparation is required before import
	 * @param session
	 * @throws Exception
	 */
	protected void prepareImport(U session) throws Exception {
		
	}
	
	/**
	 * Inserts the single entity in the database
	 * @param session
	 * @param entity The entity to be inserted
	 * @return The numbers of inserted and updated records
	 * @throws Exception 
	 */
	protected abstract Pair<Integer,Integer> importSingleEntity(U session, T entity) throws Exception;
	
	/**
	 * Sub-classes can override this if some finalization is required after import
	 * @param session
	 * @throws Exception
	 */
	protected void completeImport(U session) throws Exception {
		
	}
}
