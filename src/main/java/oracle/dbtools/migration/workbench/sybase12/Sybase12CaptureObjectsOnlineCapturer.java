/*
 * Supplies the same set of capture queries as the offline capturer, but against the live Sybase
 * catalog tables and system procedures, and marks the capturer online. Indexes, keys and
 * constraints come from sp_helpindex, sp_helpkey and sp_helpconstraint rather than SELECTs, and no
 * user-defined types query is given.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.sql.Connection;

import oracle.dbtools.migration.workbench.core.MigrationStorer;

public class Sybase12CaptureObjectsOnlineCapturer extends Sybase12AbstractCapturer   {

	/**
	 * Because setStorer is overridden below, this constructor's call stores the storer directly in
	 * m_storer.
	 */
	public Sybase12CaptureObjectsOnlineCapturer(MigrationStorer storer, Connection c) {
		m_online=true;
		setStorer(storer);
		this.m_sourceConnection=c;
	}
	
	@Override
	public void setStorer(MigrationStorer storer) {
		this.m_storer = storer;
	}
	
	@Override
	protected String getCAPTURE_CATALOGS_QUERY() {
		// Names only the catalog that the connection is currently using.
		return "select db_name() CATALOG_NAME";
	}

	@Override
	protected String getCAPTURE_SCHEMAS_QUERY() {
		return "select name SCHEMA_NAME from sysusers where suid>0 and uid in (select distinct uid from sysobjects) order by suid desc";
	}
	
	@Override
	protected String getCAPTURE_TABLES_QUERY() {
		return "select a.name TABLE_NAME from  sysobjects a, sysusers b where type='U' and a.uid=b.uid and b.name='${schema}'";
	}

	@Override
	protected String getCAPTURE_COLUMNSDESCRIPTION_QUERY() {
		return "select syscolumns.name , systypes.name ,syscolumns.length,syscolumns.prec ,syscolumns.scale,syscolumns.status,syscolumns.cdefault,syscolumns.usertype,syscolumns.type from syscolumns,systypes where syscolumns.id=(select id from sysobjects a, sysusers b where a.name ='${table}' and a.uid=b.uid and b.name='${schema}')and syscolumns.usertype=systypes.usertype order by colid";
	}

	@Override
	protected String getCAPTURE_INDEXESDESCRIPTION_QUERY() {
		// Calls the procedure with a schema-qualified name; for example, schema dbo and table
		// orders give sp_helpindex 'dbo.orders'.
		return "sp_helpindex '${schema}.${table}'";
	}
    
	@Override
	protected String getCAPTURE_STORED_PROGRAMS_INNER_QUERY() {
		return "SELECT a.name, c.text  FROM  sysobjects a, syscomments c WHERE a.id = ? and a.id=c.id order by colid";
	}

	@Override
	protected String getCAPTURE_STORED_PROGRAMS_OUTER_QUERY() {
		return "SELECT a.name, a.type,a.id  FROM sysusers b, sysobjects a WHERE ( a.type = 'P' OR a.type = 'FN' OR a.type = 'TF' OR a.type = 'IF') and a.uid=b.uid  AND b.name = '${schema}'";
	}

	@Override
	protected String getCAPTURE_VIEW_OUTER_QUERY() {
		// Unlike the offline query, excludes the view named sysquerymetrics.
		return "select a.name,a.id from sysobjects a, sysusers b where a.type='V' and a.name <> 'sysquerymetrics' and a.uid=b.uid and b.name='${schema}'";
	}

	@Override
	protected String getCAPTURE_VIEW_INNER_QUERY() {
		return "select c.text from sysobjects a, syscomments c where a.id=c.id and a.id=? order by colid";
	}

	@Override
	protected String getCAPTURE_TRIGGER_OUTER_QUERY() {
		// The first bind parameter is the schema name and the second is the table name, whose id
		// must equal the trigger's deltrig.
		return "SELECT a.name, a.id  FROM   sysobjects a, sysusers c WHERE  a.type = 'TR'    AND a.uid = c.uid AND c.name = ? and  a.deltrig = (select d.id from sysobjects d where d.name = ? and d.uid = c.uid )";
		
	}

	@Override
	protected String getCAPTURE_TRIGGER_INNER_QUERY() {
		return " select text from syscomments where id =? order by colid";
	}
	@Override
	protected String getCAPTURE_PRIMARY_AND_FOREIGN_KEY_QUERY() {
		// Passes only the table name, without the schema prefix used for indexes and constraints.
		return "sp_helpkey  '${table}' ";
	}

	@Override
	protected String getCAPTURE_CONSTRAINTS_QUERY() {
		return "sp_helpconstraint '${schema}.${table}'";
	}

	@Override
	protected String getCAPTURE_COLUMNDEFAULT_QUERY() {
	return "select text from syscomments where id = ? order by colid";
	}

	@Override
	protected String getCAPTURE_COLUMN_USER_TYPE() {
		// Bound with a column's type code, it yields base type names below usertype 100, minus
		// four excluded names.
		return " select name from systypes where usertype < 100 and type = ? and name not in ('longsysname', 'sysname', 'nchar', 'nvarchar')";
	}
	@Override
	protected String getUSER_DEFINED_TYPES_QUERY() {
		return null;
	}
}
