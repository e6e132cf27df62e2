package example.input;

import dao.system.OneDAO;

import exception.DatabaseAccessException;

import input.DatabaseEnvironment;

import java.io.Reader;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * The environment name picks one of the environments of mybatis-config.xml (dev: a database file in the
 * temporary folder, mem: an in-memory database).
 */
public class ExampleEnvironment implements DatabaseEnvironment<ExampleSession> {
	private static final String CONFIGURATION = "example/input/mybatis-config.xml";

	private SqlSessionFactory sqlSessionFactory;

	@Override
	public void initialize(String name) throws Exception {
		try (Reader reader = Resources.getResourceAsReader(CONFIGURATION)) {
			// the system properties fill in ${java.io.tmpdir} of the configuration
			sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader, name, System.getProperties());
		}
	}

	@Override
	public boolean isValid() {
		try {
			return new OneDAO(sqlSessionFactory).selectOne() == 1;
		} catch (DatabaseAccessException e) {
			return false;
		}
	}

	@Override
	public ExampleSession openSession(ExecutorType executorType) {
		return new ExampleSession(sqlSessionFactory.openSession(executorType));
	}
}
