/*
 * Hands out MyBatis sessions to DAO subclasses in one of two modes. A DAO built with a SqlSession
 * runs in TRANSACTION mode and reuses that caller-owned session for every call. A DAO built with a
 * SqlSessionFactory runs in AUTO_COMMIT mode and opens a fresh session for each call. Before any
 * session is returned, its executor is checked, after unwrapping a CachingExecutor, to be a
 * SimpleExecutor or ReuseExecutor.
 */
package dao;

import org.apache.ibatis.executor.CachingExecutor;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.ReuseExecutor;
import org.apache.ibatis.executor.SimpleExecutor;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.defaults.DefaultSqlSession;

import util.DataUtils;

public abstract class AbstractDAO {

    public enum Mode{AUTO_COMMIT, TRANSACTION}

    protected SqlSessionFactory sqlSessionFactory;
    protected SqlSession sqlSession;

    /**
     * Leaves sqlSession null, so getMode reports AUTO_COMMIT and each getSqlSession call opens a
     * new session from this factory.
     */
    public AbstractDAO(SqlSessionFactory sqlSessionFactory) {
        this.sqlSessionFactory = sqlSessionFactory;
    }

    public AbstractDAO(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public Mode getMode() {
        // The mode comes only from which constructor was used. new PairDAO(session) gives
        // TRANSACTION, and new PairDAO(factory) gives AUTO_COMMIT. Passing a null session also
        // yields AUTO_COMMIT, and getSqlSession then dereferences the null factory.
        return  sqlSession != null? Mode.TRANSACTION: Mode.AUTO_COMMIT;
    }

    protected SqlSession getSqlSession() {
        // openSession(true) requests auto-commit, so each statement commits without an explicit
        // commit call. The caller owns the returned session only in AUTO_COMMIT mode.
        SqlSession sqlSession = getMode() == Mode.TRANSACTION? this.sqlSession: sqlSessionFactory.openSession(true);
        validateExecutorType(sqlSession, new Class<?>[] { SimpleExecutor.class, ReuseExecutor.class });
        return sqlSession;
    }

    protected void safeClose(SqlSession sqlSession) {
        if (sqlSession != null) {
            sqlSession.close();
        }
    }

    private void validateExecutorType(SqlSession sqlSession, Class<?>[] acceptedClasses) {
        if (!(sqlSession instanceof DefaultSqlSession)) {
            throw new IllegalStateException(
                    "Validation not implemented for SqlSession other than DefaultSqlSession");
        }
        Executor executor = (Executor) DataUtils.getField(DefaultSqlSession.class, sqlSession, "executor");
        // A CachingExecutor wraps another executor, so its delegate is read and checked instead of
        // the wrapper itself.
        if (executor instanceof CachingExecutor) {
            executor = (Executor) DataUtils.getField(CachingExecutor.class, executor, "delegate");
            validateExecutorType(executor, acceptedClasses);
        } else {
            validateExecutorType(executor, acceptedClasses);
        }
    }

    private void validateExecutorType(Executor executor, Class<?>[] acceptedClasses) {
        for (Class<?> acceptedClass : acceptedClasses) {
            // isAssignableFrom also accepts subclasses of the listed classes. Any other executor
            // type, such as MyBatis's BatchExecutor, falls through to the exception.
            if (acceptedClass.isAssignableFrom(executor.getClass())) {
                return;
            }
        }
        throw new IllegalArgumentException(
                "Illegal Executor class " + executor.getClass());
    }


}
