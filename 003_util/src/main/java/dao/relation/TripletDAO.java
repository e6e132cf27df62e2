/*
 * Reads and writes rows of three integer columns, with the table and column names given on each
 * call, by forwarding every call to the matching TripletMapper method. It uses the same session
 * handling as the pair DAO: get a session from getSqlSession, make one mapper call, and close the
 * session in finally only in AUTO_COMMIT mode. In TRANSACTION mode the caller keeps the session
 * open and decides when to commit. Failures of any kind reach the caller as
 * DatabaseAccessException with the original cause attached.
 */
package dao.relation;

import dao.AbstractDAO;

import exception.DatabaseAccessException;

import java.util.List;

import mapper.relation.TripletMapper;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

import util.lang.Triplet;

public class TripletDAO extends AbstractDAO {

    public TripletDAO(SqlSessionFactory sqlSessionFactory) {
        super(sqlSessionFactory);
    }

    /**
     * Runs in TRANSACTION mode. The caller must commit, roll back and close this session, because
     * no method here does.
     */
    public TripletDAO(SqlSession sqlSession) { super(sqlSession); }

    /**
     * Matches on all three ids. As a single-object mapper method it yields null when no row
     * matches, and more than one match surfaces as a wrapped exception.
     */
    public Triplet<Integer, Integer, Integer> select(String table, String column1, String column2, String column3, Integer id1, Integer id2, Integer id3) {

        Triplet<Integer, Integer, Integer> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            result = mapper.select(table, column1, column2, column3, id1, id2, id3);

        } catch (Exception e) {
            // Also wraps the executor-validation exceptions thrown from getSqlSession, not only
            // SQL errors.
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            // An AUTO_COMMIT session was opened for this call alone, so it is closed here. A
            // TRANSACTION session must stay open for later calls and the caller's commit.
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    public List<Triplet<Integer, Integer, Integer>> selectWhere(String table, String column1, String column2, String column3, String whereClause) {

        List<Triplet<Integer, Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            // The whereClause text goes to the mapper unchanged, so the caller writes the whole
            // condition.
            result = mapper.selectWhere(table, column1, column2, column3, whereClause);
        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;

    }

    public List<Triplet<Integer, Integer, Integer>> selectByOneColumn(String table,String column1, String column2, String column3, Integer id1) {

        List<Triplet<Integer, Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            // Filters by id1 alone, returning every triplet that matches.
            result = mapper.selectByOneColumn(table, column1, column2, column3, id1);

        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    public List<Triplet<Integer, Integer, Integer>> selectByTwoColumns(String table, String column1, String column2, String column3, Integer id1, Integer id2) {

        List<Triplet<Integer, Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            // Filters by id1 and id2, leaving the third column free, so the list may hold several
            // triplets.
            result = mapper.selectByTwoColumns(table, column1, column2, column3, id1, id2);

        } catch (Exception e) {
            throw new DatabaseAccessException("Error executing SQL SELECT", e);
        } finally {
            if (getMode() == Mode.AUTO_COMMIT) {
                safeClose(sqlSession);
            }
        }

        return result;
    }

    public List<Triplet<Integer, Integer, Integer>> selectAll(String table, String column1, String column2, String column3) {

        List<Triplet<Integer, Integer, Integer>> result = null;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            // Returns all rows' three columns as triplets from the named table.
            result = mapper.selectAll(table, column1, column2, column3);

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
     * Takes only two column names and ids, so the mapper deletes on those two columns without a
     * third-column value. Returns the deleted-row count.
     */
    public int deleteByTwoColumns(String table, String column1, String column2, Integer id1, Integer id2) {

        int numAffected = 0;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            numAffected = mapper.deleteByTwoColumns(table, column1, column2, id1, id2);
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
     * Deletes by one column and id. The count may be 0 or cover many rows.
     */
    public int deleteByOneColumn(String table, String column, Integer id) {

        int numAffected = 0;
        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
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
     * Requires all three ids, so it removes at most the rows matching the full triplet.
     */
    public int delete(String table,String column1, String column2, String column3, Integer id1, Integer id2, Integer id3) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            numAffected = mapper.delete(table,column1, column2, column3, id1, id2, id3);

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
     * Returns the count reported for the insert. With the accepted executors, that count is
     * available right after the statement runs.
     */
    public int insert(String table, String column1, String column2, String column3, Integer id1, Integer id2, Integer id3) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            numAffected = mapper.insert(table, column1, column2, column3, id1, id2, id3);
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
     * All ids go to the mapper in one call, and the result is the combined deleted-row count.
     */
    public int batchDeleteByOneColumn(String table, String column, List<Integer> ids) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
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

    /**
     * All triplets are sent in a single mapper call on one session. In TRANSACTION mode the insert
     * becomes permanent only when the caller commits.
     */
    public int batchInsert(String table, String column1, String column2, String column3, List<Triplet<Integer, Integer, Integer>> triplets) {

        int numAffected = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = getSqlSession();
            TripletMapper mapper = sqlSession.getMapper(TripletMapper.class);
            numAffected = mapper.batchInsert(table, column1, column2, column3, triplets);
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
