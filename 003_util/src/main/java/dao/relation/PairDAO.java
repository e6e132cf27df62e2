/*
 * Reads and writes rows of two integer columns, with the table and column names given on each
 * call, by forwarding every call to the matching PairMapper method. Each method follows the same
 * steps: take a session from getSqlSession, get the mapper, make one mapper call, and in
 * AUTO_COMMIT mode close the session in finally. In TRANSACTION mode the session stays open for
 * the caller to commit or roll back. Any exception, including an executor-check failure from
 * AbstractDAO, is rethrown wrapped in DatabaseAccessException. Reads return Pair objects, and
 * writes return the count the mapper reports.
 */
package dao.relation;

import dao.AbstractDAO;

import exception.DatabaseAccessException;

import java.util.List;

import mapper.relation.PairMapper;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

import util.lang.Pair;

public class PairDAO extends AbstractDAO {

    /**
     * Each DAO call will open and close its own auto-committing session from this factory.
     */
    public PairDAO(SqlSessionFactory sqlSessionFactory) {
        super(sqlSessionFactory);
    }

    /**
     * Every call shares this session, and the DAO never commits, rolls back or closes it. That
     * stays the caller's job, even after a DatabaseAccessException.
     */
    public PairDAO(SqlSession sqlSession) {
        super(sqlSession);
    }

    /**
     * Matches a row on both ids. MyBatis returns null from a single-object mapper method when no
     * row matches, so callers must handle a null result. More than one matching row makes MyBatis
     * throw, which reaches the caller wrapped.
     */
    public Pair<Integer, Integer> select(String table, String column1, String column2, Integer id1, Integer id2) {

        Pair<Integer, Integer> result = null;

        // Declared outside try so finally can reach it. If getSqlSession throws, it is still null
        // and safeClose skips it.
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            result = mapper.select(table,column1, column2,id1, id2);

        } catch (Exception e) {
            // Catching Exception covers SQL and mapping errors as well as the
            // IllegalStateException or IllegalArgumentException from executor validation. The
            // original exception is kept as the cause.
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            // Closing only in AUTO_COMMIT mode matters. Closing in TRANSACTION mode would end the
            // caller's shared session before its commit.
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;

    }

    public List<Pair<Integer, Integer>> selectAll(String table,String column1, String column2) {

        List<Pair<Integer, Integer>> result =null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            // Returns every row's two columns as pairs, passing through the list the mapper
            // builds.
            result = mapper.selectAll(table,column1,column2);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    public List<Pair<Integer, Integer>> selectByOneColumn(String table,String column1, String column2, Integer id1) {

        List<Pair<Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            // Filters by the single id1 value, so zero or many pairs may come back.
            result = mapper.selectByOneColumn(table,column1, column2, id1);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    /**
     * The orderClause string is passed to the mapper unchanged together with id1. Its expected
     * form is set by PairMapper's SQL.
     */
    public List<Pair<Integer, Integer>> selectByOneColumnOrdered(String table, String column1, String column2, Integer id1, String orderClause) {

        List<Pair<Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            result = mapper.selectByOneColumnOrdered(table,column1, column2, id1, orderClause);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;

    }

    public List<Pair<Integer, Integer>> selectWhere(String table,String column1, String column2, String whereClause) {

        List<Pair<Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            // The whereClause text is passed to the mapper unchanged, so the caller supplies the
            // whole condition.
            result = mapper.selectWhere(table,column1, column2, whereClause);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;

    }

    /**
     * Returns the number of deleted rows, 0 when nothing matched. In TRANSACTION mode the delete
     * only takes effect when the caller commits.
     */
    public int delete(String table,String column1, String column2, Integer id1, Integer id2) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            numAffected = mapper.delete(table,column1, column2, id1, id2);

        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return numAffected;
    }


    /**
     * Takes a single column name and id, unlike the other writes, which take two.
     */
    public int deleteByOneColumn(String table, String column, Integer id) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            numAffected = mapper.deleteByOneColumn(table, column, id);

        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return numAffected;
    }

    /**
     * The returned count is whatever the mapper reports for the insert. SimpleExecutor and
     * ReuseExecutor report it as soon as the statement runs.
     */
    public int insert(String table,String column1, String column2, Integer id1, Integer id2) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            numAffected = mapper.insert(table,column1, column2, id1, id2);

        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return numAffected;

    }

    /**
     * Passes id1 and the whole ids2 list in one mapper call, so all inserted rows share one
     * session and one mode.
     */
    public int insertByOneColumn(String table, String column1, String column2, Integer id1, List<Integer> ids2) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            numAffected = mapper.insertByOneColumn(table,column1, column2, id1, ids2);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return numAffected;
    }

    /**
     * Passes the whole ids1 list in one mapper call instead of calling selectByOneColumn once per
     * id.
     */
    public List<Pair<Integer, Integer>> batchSelectByOneColumn(String table, String column1, String column2, List<Integer> ids1) {

        List<Pair<Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            result = mapper.batchSelectByOneColumn(table,column1, column2, ids1);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    /**
     * Same as batchSelectByOneColumn, except the second value of each pair is typed String, as
     * PairMapper declares.
     */
    public List<Pair<Integer, String>> batchSelectIntegerStringPairByOneColumn(String table, String column1, String column2, List<Integer> ids1) {

        List<Pair<Integer, String>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            result = mapper.batchSelectIntegerStringPairByOneColumn(table,column1, column2, ids1);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    public int batchDeleteByOneColumn(String table, String column, List<Integer> ids) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            // Removes rows for every id in the list in one call and returns the combined count
            // from the mapper.
            numAffected = mapper.batchDeleteByOneColumn(table, column, ids);

        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return numAffected;
    }

    public int batchInsert(String table, String column1, String column2, List<Pair<Integer, Integer>> pairs) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            PairMapper mapper = sqlSession.getMapper(PairMapper.class);
            // All pairs go to the mapper in a single call. In AUTO_COMMIT mode they share one
            // auto-commit session, and in TRANSACTION mode they are committed only when the caller
            // commits.
            numAffected = mapper.batchInsert(table,column1, column2, pairs);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return numAffected;
    }

}
