/*
 * Stand-in for the host's repository, an Oracle database: H2 in memory in Oracle mode.
 * Its prepared statements are OraclePreparedStatements: the batch size is taken, and each execute runs at once.
 */
package oracle.dbtools.metadata.persistence;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;

public class PersistenceManager {
	public static final String URL = "jdbc:h2:mem:repository;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private Connection m_conn;

	public synchronized Connection getConn() {
		if (m_conn == null) {
			try {
				m_conn = wrap(Connection.class, DriverManager.getConnection(URL));
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
		return m_conn;
	}

	/** Hands each call on to the target, wrapping what prepareStatement gives, answering setExecuteBatch. */
	private static <T> T wrap(Class<T> type, Object target) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (method.getName().equals("setExecuteBatch"))
				return null;
			Object result = invoke(method, target, args);
			return method.getName().equals("prepareStatement") ? wrap(OraclePreparedStatement.class, result) : result;
		}));
	}

	private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
