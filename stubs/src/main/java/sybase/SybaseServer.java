/*
 * Stand-in for a Sybase 12 or 15 server: one database in H2 (in memory), with the catalog tables that the
 * plug-in's online queries read, db_name(), and the procedures sp_helpindex and sp_helpconstraint, which
 * answer from the stand-in's own tables helpindex and helpconstraint, by table id, in the columns of that Sybase version.
 * A catalog script (such as stubs/sybase/pubs2.sql) fills the catalog.
 */
package sybase;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class SybaseServer {
	private static final String[] CATALOG = {
		"create table sysusers (suid int, uid int, gid int, name varchar(30), environ varchar(255))",
		"create table sysobjects (name varchar(255), id int, uid int, type varchar(2), deltrig int)",
		"create table syscolumns (id int, colid int, status int, type int, length int, usertype int, cdefault int,"
				+ " name varchar(255), prec int, scale int)",
		"create table systypes (usertype int, type int, length int, name varchar(255), prec int, scale int)",
		"create table syscomments (id int, colid int, text varchar(255))",
		"create table helpindex (id int, index_name varchar(255), index_description varchar(255),"
				+ " index_keys varchar(1000))",
		"create table helpconstraint (id int, name varchar(255), definition varchar(1000))",
		"create alias db_name for 'sybase.SybaseServer.dbName'" };

	private static final Pattern PROCEDURE = Pattern.compile("\\s*(sp_helpindex|sp_helpconstraint)\\s+'?([^'\\s]+)'?\\s*");

	/**
	 * Opens the Sybase {@code version} (12 or 15) stand-in holding {@code database}, its catalog filled by the script.
	 */
	public static Connection open(int version, String database, String catalogScript) throws SQLException, IOException {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem://localhost/" + database + ";DATABASE_TO_UPPER=FALSE", "dbo", "");
		try (Statement statement = h2.createStatement(); Reader script = new FileReader(catalogScript)) {
			statement.execute("drop all objects");
			for (String ddl : CATALOG)
				statement.execute(ddl);
			RunScript.execute(h2, script);
		}
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
				(proxy, method, args) -> {
					// Only a prepareStatement text that is wholly a bare call is answered. An exec
					// prefix, or a call sent through createStatement or prepareCall, reaches H2
					// unchanged, unlike Sybase, which runs all of these.
					if (method.getName().equals("prepareStatement"))
						args[0] = procedureQuery(version, (String) args[0]);
					try {
						return method.invoke(h2, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	/**
	 * The query that answers a batch calling sp_helpindex or sp_helpconstraint on [owner.]table, owned by dbo where
	 * no owner is named; any other batch as it is.
	 */
	static String procedureQuery(int version, String batch) {
		Matcher call = PROCEDURE.matcher(batch);
		if (!call.matches())
			return batch;
		String[] name = call.group(2).split("\\.", 2);
		String table = "(select o.id from sysobjects o, sysusers u where o.uid = u.uid and o.name = '" + name[name.length - 1]
				+ "' and u.name = '" + (name.length == 2 ? name[0] : "dbo") + "')";
		if (call.group(1).equals("sp_helpconstraint"))
			return "select name, definition from helpconstraint where id = " + table;
		return "select index_name, " + (version < 15 ? "index_description, index_keys" : "index_keys, index_description")
				+ " from helpindex where id = " + table;
	}

	/** db_name(): the current database. */
	public static String dbName(Connection connection) throws SQLException {
		return connection.getCatalog();
	}
}
