package input;

import org.apache.ibatis.session.SqlSession;

/**
 * Wrapper to an SqlSession.
 */
public abstract class DatabaseSession implements AutoCloseable {

  /**
   * Commits the underlying sql session.
   */
  public abstract void commit();

  /**
   * Rolls back the underlying sql session.
   */
  public abstract void rollback();

  @Override
  public abstract void close();

  /**
   * These helpers accept null, for sessions that were never opened.
   */
  protected final void safeClose(SqlSession sqlSession) {
    if (sqlSession != null) {
      sqlSession.close();
    }
  }

  protected final void safeCommit(SqlSession sqlSession) {
    if (sqlSession != null) {
      sqlSession.commit();
    }
  }

  protected final void safeRollback(SqlSession sqlSession) {
    if (sqlSession != null) {
      sqlSession.rollback();
    }
  }
}
