package input.singleentity;

import domain.NaturalKeyIdentifiable;

import input.DatabaseCommand;
import input.DatabaseEnvironment;
import input.DatabaseSession;

import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.ibatis.session.ExecutorType;

/**
 * Super class for entities that can be deleted in the database by their natural-key
 */
public abstract class SingleEntityDeleteCommand<T extends NaturalKeyIdentifiable, U extends DatabaseSession> extends DatabaseCommand<U> {
	/**
	 * Set by validateAgainstDatabase and passed to deleteSingleEntity, so the two phases share the
	 * entity through this field.
	 */
	private T entity;
	
	public SingleEntityDeleteCommand(DatabaseEnvironment<U> environment) {
		super("delete", ExecutorType.REUSE, environment);
		
		// The natural key is a required option, so validation always gets a value to look up.
		addRequiredOption(new Option(null, "naturalkey", true, "Delete by natural-key"));
		addOptionCommit();
	}
	
	/**
	 * Implements validation against the database. Validates the natural-key and sets the entity.
	 * @param session
	 * @param messages
	 * @throws Exception
	 */
	@Override
	protected final void validateAgainstDatabase(U session, List<String> messages) throws Exception {
		entity = validateNaturalKey(session, getOptionValue("naturalkey"), messages);
	}
	
	/**
	 * Deletes the single entity
	 * @param session
	 * @throws Exception
	 */
	@Override
	protected final void readOrModifyDatabase(U session) throws Exception {
		deleteSingleEntity(session, entity);
	}
	
	protected abstract T validateNaturalKey(U session, String naturalKey, List<String> messages) throws Exception;
	
	protected abstract void deleteSingleEntity(U session, T entity) throws Exception;
}
