package input;

import org.apache.ibatis.session.ExecutorType;

/**
 * Methods to prepare and open a database connection.
 */
public interface DatabaseEnvironment<T extends DatabaseSession> {
  /**
   * DatabaseCommand calls this first with the environment name, before isValid and openSession.
   */
  void initialize(String name) throws Exception;

  boolean isValid();

  T openSession(ExecutorType executorType);
}
