package dao.system;

import dao.AbstractDAO;

import exception.DatabaseAccessException;

import mapper.system.OneMapper;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * DAO that runs a trivial select through OneMapper.
 */
public class OneDAO extends AbstractDAO {
	/**
	 * Instantiates a new dao.
	 *
	 * @param sqlSessionFactory the sql session factory
	 */
	public OneDAO(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}

	/**
	 * Instantiates a new dao.
	 *
	 * @param sqlSession the sql session
	 */
	public OneDAO(SqlSession sqlSession) {
		super(sqlSession);
	}

	/**
	 * Executes the select of OneMapper.
	 * 
	 * @return the value returned by the mapper
	 */
	public int selectOne() {
		int result = 0;
		SqlSession sqlSession = null;
		try {
			sqlSession = getSqlSession();
			OneMapper mapper = sqlSession.getMapper(OneMapper.class);
			result = mapper.selectOne();
		} catch (Exception e) {
			// Any failure, including the mapper lookup, is wrapped so callers only see
			// DatabaseAccessException.
			throw new DatabaseAccessException("Error executing SQL SELECT", e);
		} finally {
			// The session is closed here only in AUTO_COMMIT mode; in any other mode it stays open
			// for later calls and must be closed elsewhere.
			if (getMode() == Mode.AUTO_COMMIT) {
				safeClose(sqlSession);
			}
		}
		return result;
	}
}
