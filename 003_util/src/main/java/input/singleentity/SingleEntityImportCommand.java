package input.singleentity;

import domain.NaturalKeyIdentifiable;

import input.DatabaseCommand;
import input.DatabaseEnvironment;
import input.DatabaseSession;
import input.validation.ValidationUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.ibatis.session.ExecutorType;

/**
 * Super class for entities that can be imported to the database one entity at a time, either from a single file or all files in the same directory
 * Overwriting of existing entities is suppressed by default and can be overridden with the force option.
 */
public abstract class SingleEntityImportCommand<T extends NaturalKeyIdentifiable, U extends DatabaseSession> extends DatabaseCommand<U> {
	private List<T> entities;
	
	public SingleEntityImportCommand(DatabaseEnvironment<U> environment) {
		this(environment, true);
	}
	
	public SingleEntityImportCommand(DatabaseEnvironment<U> environment, boolean hasForceOption) {
		super("import", ExecutorType.REUSE, environment);
		
		// The group is required and its options exclude each other, so exactly one of input or
		// input-directory is present.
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
		// If the hook returns false, the file checks and entity validation are skipped entirely.
		boolean isValid = prepareValidationAgainstDatabase(session, messages);
		
		if (!isValid) {
			return;
		}
		
		// An insertion-ordered set keeps the sorted directory order and collapses duplicate files.
		Set<File> inputFiles = new LinkedHashSet<>();
		if (hasOption("input")) {
			File file = ValidationUtils.requireReadableFile(getOptionValue("input"), messages);
			isValid = (file != null);
			inputFiles.add(file);
		}
		if (hasOption("input-directory")) {
			List<File> files = ValidationUtils.requireFilesInDirectory(getOptionValue("input-directory"), messages);
			// An empty directory marks the run invalid and leaves entities empty.
			// requireFilesInDirectory adds no message for that case.
			isValid = files.size() > 0;
			inputFiles.addAll(files);
		}
		
		// Don't bother validating the entities if the input file is unreadable or the input directory has no files
		entities = isValid ? validateSingleEntities(session, inputFiles, hasOption("force"), messages) : Collections.emptyList();
	}
	
	@Override
	protected final void readOrModifyDatabase(U session) throws Exception {
		importSingleEntities(session, entities);
	}
	
	/**
	 * Hook that runs before any input file is checked. Returning false stops all further
	 * validation.
	 */
	protected boolean prepareValidationAgainstDatabase(U session, List<String> messages) throws Exception {
		return true;
	}
	
	/**
	 * Subclasses implement filtering/validation logic specific to the entity represented by the input files
	 * @param session
	 * @param inputFiles
	 * @param force
	 * @param messages
	 * @return
	 * @throws Exception
	 */
	protected abstract List<T> validateSingleEntities(U session, Collection<File> inputFiles, boolean force, List<String> messages) throws Exception;
	
	/**
	 * Inserts the single entities in the database
	 * @param session
	 * @param entities List of entities to be inserted
	 * @throws Exception 
	 */
	protected abstract void importSingleEntities(U session, List<T> entities) throws Exception;
}
