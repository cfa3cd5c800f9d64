/*
 * Supplies the SQL for capturing from the SYB12_* repository tables rather than live system
 * tables, and marks the capturer offline. ${schema} and ${table} are text placeholders that must
 * be substituted before a query runs, while ? markers are JDBC bind parameters. Outer queries list
 * objects with their ids, and inner queries fetch each object's source text by that id.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.sql.Connection;

import oracle.dbtools.migration.workbench.core.MigrationStorer;

public class Sybase12CaptureObjectsOfflineCapturer extends Sybase12AbstractCapturer  { 
	/**
	 * Uses the inherited setStorer, unlike the online capturer, which overrides it.
	 */
	public Sybase12CaptureObjectsOfflineCapturer(MigrationStorer storer, Connection sourceConnection) {
		m_online=false;
		setStorer(storer);
		this.m_sourceConnection=sourceConnection;
	}
	protected String getCAPTURE_CATALOGS_QUERY() {
		return "select NAME from SYB12_SYSDATABASES where DBID=?";
	}
	
	@Override
	protected String getCAPTURE_COLUMNSDESCRIPTION_QUERY() {
		// Lists the table's columns in colid order, each joined to its type row by usertype. The
		// table id comes from a subquery that matches both the table name and the owning schema.
		return "select syb12_syscolumns.name , syb12_systypes.name ,syb12_syscolumns.length,syb12_syscolumns.prec ,syb12_syscolumns.scale,syb12_syscolumns.status,syb12_syscolumns.cdefault,syb12_syscolumns.usertype,syb12_syscolumns.db_type from syb12_syscolumns,syb12_systypes where syb12_syscolumns.id=(select id from syb12_sysobjects a, syb12_sysusers b where a.name ='${table}' and a.db_uid=b.db_uid and b.name='${schema}')and syb12_syscolumns.usertype=syb12_systypes.usertype order by colid";
	}
	
	@Override
	protected String getCAPTURE_INDEXESDESCRIPTION_QUERY() {
		return "select  syb12_sysindexes.index_name, syb12_sysindexes.index_desc,syb12_sysindexes.index_keys from syb12_sysindexes where syb12_sysindexes.table_id = (select id from syb12_sysobjects a, syb12_sysusers b where a.name ='${table}' and a.db_uid=b.db_uid and b.name='${schema}')";
	}
	
	@Override
	protected String getCAPTURE_PRIMARY_AND_FOREIGN_KEY_QUERY() {
		return null;
	}
	
	@Override
	protected String getCAPTURE_SCHEMAS_QUERY() {
		// Keeps only users with SUID above zero that own at least one object, highest SUID first.
		return "select name SCHEMA_NAME from SYB12_SYSUSERS where SUID>0 and DB_UID in (select distinct DB_UID from SYB12_SYSOBJECTS) order by SUID desc";
	}


	@Override
	protected String getCAPTURE_STORED_PROGRAMS_INNER_QUERY() {
		// Ordering by colid returns the stored text chunks in sequence, so joining them in order
		// rebuilds the source.
		return "SELECT a.name, c.text  FROM  syb12_sysobjects a, syb12_syscomments c WHERE a.id = ? and a.id=c.id order by colid ";
	}

	@Override
	protected String getCAPTURE_STORED_PROGRAMS_OUTER_QUERY() {
		// The type literals are compared as padded two-character codes such as 'P ', where the
		// online query uses 'P'. The returned id feeds the inner query.
		return "SELECT a.name, a.db_type,a.id  FROM syb12_sysusers b, syb12_sysobjects a WHERE ( a.db_type = 'P ' OR a.db_type = 'FN' OR a.db_type = 'TF' OR a.db_type = 'IF') and a.db_uid=b.db_uid  AND b.name = '${schema}'";
	}
	
	@Override
	protected String getCAPTURE_TABLES_QUERY() {
		return "select a.name TABLE_NAME from  syb12_sysobjects a, syb12_sysusers b where a.db_type='U ' and a.db_uid=b.db_uid and b.name='${schema}'";
	}

	@Override
	protected String getCAPTURE_TRIGGER_INNER_QUERY() {
		return " select text from syb12_syscomments where id =? order by colid";
	}

	@Override
	protected String getCAPTURE_TRIGGER_OUTER_QUERY() {
		  
		// Binds the schema name first and the table name second. It picks trigger rows whose
		// deltrig equals that table's id within the same schema.
		return "SELECT a.name, a.id  FROM   syb12_sysobjects a, syb12_sysusers c WHERE  a.db_type = 'TR'    AND a.db_uid = c.db_uid AND c.name = ? and  a.deltrig = (select d.id from syb12_sysobjects d where d.name = ? and d.db_uid = c.db_uid)";
		
	}

	@Override
	protected String getCAPTURE_VIEW_INNER_QUERY() {
		return "select c.text from syb12_sysobjects a, syb12_syscomments c where a.id=c.id and a.id=? order by colid";
	}

	@Override
	protected String getCAPTURE_VIEW_OUTER_QUERY() {
		return "select a.name,a.id from syb12_sysobjects a, syb12_sysusers b where a.db_type='V ' and a.db_uid=b.db_uid and b.name='${schema}'";
	}

	@Override
	protected String getCAPTURE_CONSTRAINTS_QUERY() {
		return "select constraint_name,db_definition from syb12_sysconstraints where table_id=(select id from syb12_sysobjects a, syb12_sysusers b where a.name ='${table}' and a.db_uid=b.db_uid and b.name='${schema}')";
	}
	@Override
	protected String getCAPTURE_COLUMNDEFAULT_QUERY() {
		return "select text from syb12_syscomments where id = ? order by colid";
	}
	@Override
	protected String getCAPTURE_COLUMN_USER_TYPE() {
		return " select name from syb12_systypes where usertype < 100 and db_type = ? and name not in ('longsysname', 'sysname', 'nchar', 'nvarchar')";
	}
	@Override
	protected String getUSER_DEFINED_TYPES_QUERY() {
		// The CTE takes the smallest usertype for each db_type. Each type with usertype 100 or
		// more is then paired with that base type; for example, usertypes 2 and 120 sharing a
		// db_type give the 120 row with the name of usertype 2.
		return "WITH lowestType AS ( SELECT DISTINCT db_type ,MIN(usertype) usertypex FROM syb12_systypes x GROUP BY db_type)  SELECT  y.NAME UDTNAME, x.NAME,  y.prec , y.scale, y.length FROM syb12_systypes y, syb12_systypes x, lowestType l WHERE y.db_type = l.db_type AND x.usertype = l.usertypex AND y.usertype >= 100";
	}
}
