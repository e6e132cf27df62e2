package input.singleentity;

import domain.NaturalKeyIdentifiable;

import input.DatabaseCommand;
import input.DatabaseEnvironment;
import input.DatabaseSession;
import input.validation.ValidationUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.ibatis.session.ExecutorType;

/**
 * Super class for entities that can be exported from the database one entity at a time, either by filtering by the natural-key option or by exporting all entities
 */
public abstract class SingleEntityExportCommand<T extends NaturalKeyIdentifiable, U extends DatabaseSession> extends DatabaseCommand<U> {
	private List<T> entities;
	/**
	 * Stays null when output-directory is not given, and subclasses then receive a null directory.
	 */
	private File outputDirectory;
	
	public SingleEntityExportCommand(DatabaseEnvironment<U> environment) {
		super("export", ExecutorType.REUSE, environment);
		
		addOption(new Option(null, "output-directory", true, "Folder to save entities"));
		addOption(new Option(null, "naturalkey", true, "Filter by natural-key"));
	}
	
	/**
	 * Implements validation against the database. Validates the natural-key or obtains the list of all entities.
	 * @param session
	 * @param messages
	 * @throws Exception
	 */
	@Override
	protected final void validateAgainstDatabase(U session, List<String> messages) throws Exception {
		if (hasOption("output-directory")) {
			// An invalid path adds a message and leaves outputDirectory null.
			outputDirectory = ValidationUtils.requireDirectory(getOptionValue("output-directory"), messages);
		}
		if (hasOption("naturalkey")) {
			// Filtering by key gives a one-element list holding whatever validateNaturalKey
			// returned. Without the option, every entity from getAllEntities is exported.
			entities = Arrays.asList(validateNaturalKey(session, getOptionValue("naturalkey"), messages));
		} else {
			entities = getAllEntities(session, messages);
		}
	}
	
	/**
	 * Exports all entities
	 * @param session
	 * @throws Exception
	 */
	@Override
	protected final void readOrModifyDatabase(U session) throws Exception {
		exportSingleEntities(session, outputDirectory, entities);
	}
	
	protected abstract T validateNaturalKey(U session, String naturalKey, List<String> messages) throws Exception;
	
	protected abstract List<T> getAllEntities(U session, List<String> messages) throws Exception;
	
	protected abstract void exportSingleEntities(U session, File directory, List<T> entities) throws Exception;
}
