/*
 * Reads a source database's catalog through SQL texts that subclasses supply, turns each result
 * row into metadata objects (catalogs, schemas, users, tables, columns, indexes, constraints,
 * views, stored programs, triggers and user-defined types) and hands each one to a
 * MigrationStorer. Every store is bracketed by two capture events, id 3 before and id 4 after.
 * captureObjects picks the step from an object-type string, and most steps read their scope
 * (table, schema, ids) from variables the caller has placed in the CaptureContext. Two static
 * collections are shared by all instances: captureUsers records the smallest schema id per
 * connection, and captureUDT reads it and marks each catalog it has handled. Users must therefore
 * be captured before tables for any user-defined type to be stored.
 */
package oracle.dbtools.migration.workbench.sybase12;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.metadata.persistence.AdditionalProperty;
import oracle.dbtools.metadata.persistence.ClobHelper;
import oracle.dbtools.metadata.persistence.CloseableResultSet;
import oracle.dbtools.metadata.persistence.DBObjectId;
import oracle.dbtools.metadata.persistence.MdCatalog;
import oracle.dbtools.metadata.persistence.MdColumn;
import oracle.dbtools.metadata.persistence.MdConstraint;
import oracle.dbtools.metadata.persistence.MdConstraintDetail;
import oracle.dbtools.metadata.persistence.MdIdentityColumn;
import oracle.dbtools.metadata.persistence.MdIndexDetail;
import oracle.dbtools.metadata.persistence.MdIndexe;
import oracle.dbtools.metadata.persistence.MdSchema;
import oracle.dbtools.metadata.persistence.MdStoredProgram;
import oracle.dbtools.metadata.persistence.MdTable;
import oracle.dbtools.metadata.persistence.MdTrigger;
import oracle.dbtools.metadata.persistence.MdUser;
import oracle.dbtools.metadata.persistence.MdUserDefinedDataType;
import oracle.dbtools.metadata.persistence.MdView;
import oracle.dbtools.metadata.persistence.PersistenceException;
import oracle.dbtools.metadata.persistence.PersistenceUtility;
import oracle.dbtools.metadata.persistence.PrepareClobHelper;
import oracle.dbtools.migration.capture.CaptureAudience;
import oracle.dbtools.migration.capture.CaptureContext;
import oracle.dbtools.migration.capture.CaptureEvent;
import oracle.dbtools.migration.capture.CaptureException;
import oracle.dbtools.migration.capture.QueryCapture;
import oracle.dbtools.migration.workbench.core.MigrationAddinArb;
import oracle.dbtools.migration.workbench.core.MigrationObjectFilter;
import oracle.dbtools.migration.workbench.core.MigrationStorer;

/**
 * Holds the row-to-metadata logic and the order in which nested queries run, while every SQL text
 * comes from the abstract getters below.
 */
public abstract class Sybase12AbstractCapturer {

	/**
	 * When false, the catalog query receives OfflineDbId as its first parameter, and a precision
	 * of zero counts as missing in columns and user types.
	 */
	protected boolean m_online = true;
	/**
	 * Read only in captureIndexes, together with m_online, to choose the column order of the index
	 * query.
	 */
	protected boolean m_sybase15 = false;
	/**
	 * Every capture query runs on this connection; getRepositoryConnection returns this same
	 * field.
	 */
	protected Connection m_sourceConnection = null;
	protected MigrationStorer m_storer = null;

	/**
	 * Passed as the language id to every constraint, stored program, view and trigger this class
	 * builds.
	 */
	public static final String MY_LANGUAGE_ID = "STSQL";
	/**
	 * Static, so one value is shared by every instance; it is bound only when m_online is false.
	 */
	public static int OfflineDbId = 0;

	/**
	 * Catalog ids whose user-defined types have already been queried. Being static, it persists
	 * across instances and captures, so captureUDT queries each catalog id at most once while the
	 * class stays loaded.
	 */
	private static HashSet<Long> m_hSetDb = new HashSet<Long>();
	/**
	 * Maps a connection id to the smallest schema key id that captureUsers has seen for it. For
	 * example, users for schemas 12 and then 7 leave 7, and captureUDT stores every type under
	 * that schema.
	 */
	private static HashMap<Long, Long> m_connToMinSchema = new HashMap<Long, Long>();

	/**
	 * Constant displayed when DDL cannot be described
	 */
	public static final String DDL_NOT_ACCESSIBLE = Sybase12Messages.getString("Sybase12AbstractCapturer.1");
	
	public void setStorer(MigrationStorer storer) {
		m_storer = storer;
	}
	 
	public MigrationStorer getStorer()
	{
		return m_storer;
	}
	
	public Connection getRepositoryConnection()
	{
		return m_sourceConnection;
	}
	
	public void setRepositoryConnection(Connection repositoryConnection)
	{
		m_sourceConnection = repositoryConnection;
	}
	
	/**
	 * Each getter returns the SQL for one step. The code reads results by position, so each query
	 * must return its columns in the order the matching capture method reads them.
	 */
	protected abstract String getCAPTURE_CATALOGS_QUERY();
	
	protected abstract String getCAPTURE_SCHEMAS_QUERY();
	
	protected abstract String getCAPTURE_TABLES_QUERY();
	
	/**
	 * Must take the program's object id as its only parameter; each row's second column holds a
	 * piece of source text.
	 */
	protected abstract String getCAPTURE_STORED_PROGRAMS_INNER_QUERY();
	
	/**
	 * Rows must give name, type code and integer object id in columns 1 to 3; a filter's where
	 * clause may be appended to it.
	 */
	protected abstract String getCAPTURE_STORED_PROGRAMS_OUTER_QUERY();
	
	/**
	 * Takes the integer from the outer view query as its only parameter and returns text pieces in
	 * column 1.
	 */
	protected abstract String getCAPTURE_VIEW_INNER_QUERY();
	
	/**
	 * Rows must give the view name in column 1 and an integer id in column 2.
	 */
	protected abstract String getCAPTURE_VIEW_OUTER_QUERY();
	
	protected abstract String getCAPTURE_TRIGGER_INNER_QUERY();
	
	/**
	 * Must take schema name and table or view name as parameters 1 and 2, returning trigger name
	 * and integer object id.
	 */
	protected abstract String getCAPTURE_TRIGGER_OUTER_QUERY();
		
	protected abstract String getCAPTURE_PRIMARY_AND_FOREIGN_KEY_QUERY();	
	
	/**
	 * Rows must give a constraint name and the constraint's text, and neither may be null because
	 * both are trimmed directly.
	 */
	protected abstract String getCAPTURE_CONSTRAINTS_QUERY();
	
	/**
	 * May return null, in which case captureUDT stores nothing for that catalog.
	 */
	protected abstract String getUSER_DEFINED_TYPES_QUERY();
	
	/**
	 * Rows must give nine columns in the order ProcessColumnRow reads them.
	 */
	protected abstract String getCAPTURE_COLUMNSDESCRIPTION_QUERY();
	
	/**
	 * Takes a column's default id as its only parameter; the first row's column 1 holds the
	 * default text.
	 */
	protected abstract String getCAPTURE_COLUMNDEFAULT_QUERY();
	
	/**
	 * Takes a column's physical type as its only parameter and returns a type name in column 1.
	 */
	protected abstract String getCAPTURE_COLUMN_USER_TYPE();

	/**
	 * Rows must give index name plus description and key list, in the order captureIndexes picks
	 * from m_sybase15 and m_online.
	 */
	protected abstract String getCAPTURE_INDEXESDESCRIPTION_QUERY();

	
	/**
	 * Types MD_INDEX_DETAILS, MD_CONSTRAINT_DETAILS and MD_GROUPS, like any unknown string, do
	 * nothing here: index and constraint details are stored while their parents are captured. The
	 * constraints step takes no filter. An SQLException that escapes a step is wrapped in a
	 * CaptureException, while a PersistenceException passes through unchanged.
	 */
	public void captureObjects(String objectType, CaptureContext context, MigrationObjectFilter filter) 
		throws PersistenceException, CaptureException
	{
		try {
		if (objectType.equals("MD_CATALOGS")) 
		{
			captureCatalogs(context, filter);
		} 
		else if (objectType.equals("MD_SCHEMAS")) 
		{
			captureSchemas(context, filter);
		} 
		else if (objectType.equals("MD_USERS")) 
		{
			captureUsers(context, filter);
		}
		else if (objectType.equals("MD_TABLES")) 
		{
			captureTables(context, filter); 		
		} 
		else if (objectType.equals("MD_COLUMNS")) 
		{
			captureColumns(context, filter);
		} 
		else if (objectType.equals("MD_INDEXES")) 
		{
			captureIndexes(context, filter);
		} 
		else if (objectType.equals("MD_INDEX_DETAILS")) 
		{
		} 
		else if (objectType.equals("MD_CONSTRAINTS")) 
		{
			captureConstraints(context);
		} 
		else if (objectType.equals("MD_CONSTRAINT_DETAILS")) 
		{
		} 
		else if (objectType.equals("MD_VIEWS")) 
		{
			captureViews(context, filter);
		} 
		else if (objectType.equals("MD_STORED_PROGRAMS")) 
		{
			captureStoredPrograms(context, filter);
		} 
		else if (objectType.equals("MD_TRIGGERS")) 
		{
			captureTriggers(context, filter);
		} 
		else if (objectType.equals("MD_GROUPS")) 
		{
		}
		
		} catch (SQLException e) {
			throw new CaptureException(e);
		}
	}
	
	/**
	 * Prepares the statement directly rather than through QueryCapture so that the offline
	 * database id can be bound, then stores one catalog per row until the context asks to cancel.
	 */
	protected void captureCatalogs(CaptureContext context, MigrationObjectFilter filter) 
			throws SQLException, PersistenceException {
		CloseableResultSet srs = null;
		String sql = getCAPTURE_CATALOGS_QUERY();
		ResultSet resultSet =null;
		PreparedStatement selectStatement = null;
		try {
			
			selectStatement = getRepositoryConnection().prepareStatement(sql);
			// An online catalog query must have no parameters, since none is bound in that case.
			if (!m_online) {
				selectStatement.setInt(1, OfflineDbId);
			}
			try {
				resultSet =  selectStatement.executeQuery();
				// next() runs before the cancel test, so on cancel one fetched row is dropped
				// without being stored.
				while (resultSet.next()
					&& !context.shouldCancel())
					{
						// A type 1 filter has no effect in this method, so every returned row is
						// stored.
						if (filter != null && filter.getFilterType() == 1) {
								// don't do anything?
							}
						ProcessCatalogRow(resultSet, getStorer(), context);
					}
				}
				catch (Exception e) 
				{
					// a problem with the query breaks the capture off.
					throw e;
				}
				finally
				{
					if (srs != null)
					{
						srs.close();
					}
				}
		} finally {
				// Closes the statement and the result set whether the query succeeded or threw.
				CloseableResultSet.close(selectStatement, resultSet);
		}
	}
		
	/**
	 * processFilter may append a where clause or fill imports; a type 1 filter then keeps only
	 * schemas whose column 1 name is an exact, case-sensitive member of the filter's names.
	 */
	protected void captureSchemas(CaptureContext context, MigrationObjectFilter filter) 
			throws SQLException, PersistenceException {
		HashSet<String> imports = new HashSet<String>();
		CloseableResultSet srs = null;
		StringBuffer sql = new StringBuffer(getCAPTURE_SCHEMAS_QUERY());
		processFilter(filter, sql, imports, "MD_SCHEMAS");
		try
		{
			srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
			ResultSet rs = srs.getResultSet();
			while (rs.next()
				&& !context.shouldCancel())
				{
				if (filter != null && filter.getFilterType() == 1) {
					if (!imports.contains(rs.getString(1)))
					{
						continue; // skip this one
					}
				}
				// system schemas are never captured
				if (rs.getString(1).equalsIgnoreCase("information_schema")
						|| rs.getString(1).equalsIgnoreCase("mysql"))
				{
					continue;
				}

				// QueryCapture builds and stores the schema from the current row.
				QueryCapture.processSchemaRow(rs, getStorer(), context);
				}
		}
		catch (Exception e) 
		{
			// a problem with the query breaks the capture off.
			throw e;
		}
		finally
		{
			if (srs != null)
			{
				srs.close();
			}
		}
		
	}
	
	/**
	 * Runs no query. It creates one user with the same key and name as the schema object in
	 * context, and first records that schema's id when it is the smallest seen for the connection.
	 */
	protected void captureUsers(CaptureContext context, MigrationObjectFilter filter) 
					throws SQLException, PersistenceException {

						MdSchema schemaobj = (MdSchema)context.getContextVariable("SCHEMAOBJ");
						Long connId = ((DBObjectId)context.getContextVariable("CONNECTIONID")).getId();
						Long schId = m_connToMinSchema.get(connId);
						Long newschId = schemaobj.getKey().getId();
						// For example, a first call with schema id 12 records 12; a later call
						// with 7 replaces it, and one with 15 leaves 7.
						if(schId == null || (schId > newschId) )
						{
							m_connToMinSchema.put(connId,  newschId);
						}

					MdUser mdUser = new MdUser(schemaobj.getKey(), schemaobj.getName());

					// Event id 3 is fired before the store and id 4 after it, reusing one event
					// object; the same pattern recurs for every stored object below.
					CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_USER"), schemaobj.getName());
					context.getAudience().fireListeners(evt);
					getStorer().storeObject(mdUser);
					evt.setEventId(4);
					context.getAudience().fireListeners(evt);
								
	}
	

	/**
	 * Classifies each constraint text by case-sensitive substring tests in a fixed order: a check
	 * needs both " CHECK " and "CONSTRAINT ", then "PRIMARY KEY ", "UNIQUE " and " FOREIGN KEY "
	 * are tried in turn. A text matching several goes to the first, and one matching none is
	 * skipped.
	 */
	protected void captureConstraints(CaptureContext context) 
			throws SQLException, PersistenceException {
		CloseableResultSet srs = null;
		StringBuffer sql = new StringBuffer(getCAPTURE_CONSTRAINTS_QUERY());
		String tableName = (String)context.getContextVariable("TABLE");
		DBObjectId schemaId = (DBObjectId)context.getContextVariable("SCHEMAID");
		try
		{
			srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
			ResultSet rs = srs.getResultSet();
			while (rs.next() 
				&& !context.shouldCancel())
			{
				String constraint_name = rs.getString(1).trim();
				String text = rs.getString(2).trim();
				// For example, "CONSTRAINT ck CHECK (qty > 0)" goes to the check branch, while a
				// text holding both "PRIMARY KEY " and "UNIQUE " is stored only as a primary key.
				if( (findMatch(text, " CHECK ",true))  && findMatch(text,"CONSTRAINT ",true) ){
					processCheckConstraint(context, constraint_name, text);
				} else if (findMatch(text, "PRIMARY KEY ", true)) {
					processPrimaryKeyConstraint(context, constraint_name, text);
				} else if (findMatch(text, "UNIQUE ", true)) {
					processUniqueKeyConstraint(context, constraint_name, text);
				} else if (findMatch(text, " FOREIGN KEY ", true)) {
					processForeignKeyConstraint(context, constraint_name, text, tableName);
				}
			}
		} catch (SQLException e) {
			// SQL failures are logged rather than rethrown. A null srs means issueSQL itself
			// failed and is reported as no constraints; otherwise reading the rows failed.
			if (srs==null) {
				Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.NO_CONSTRAINTS", tableName);
			}
			else {
				Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.11") + tableName);
			}
		} finally {
			if (srs != null)
			{
				srs.close();
			}
		}
		
	}
	
	/**
	 * Expects a text whose first space-separated token is the owning table, followed by a
	 * parenthesized column list, "REFERENCES", the referenced table and its own list. For example,
	 * "orders FOREIGN KEY (cust_id) REFERENCES customers(id)" gives local column cust_id and
	 * referenced column id in table customers. It returns false when the first token is not the
	 * current table or the referenced table is unknown.
	 */
	private boolean processForeignKeyConstraint(CaptureContext context, String constraint_name,
			String text, String tableName) {
		if(!text.split(" ")[0].trim().equals(tableName))
			return false;
		try{
			String[] conText = text.split("REFERENCES");
			// Everything after REFERENCES up to the first '(' is the referenced table name,
			// trimmed.
			String referTableName = conText[1].substring(0,conText[1].indexOf('(')).trim();
			PersistenceUtility persUtil = getStorer().getPersistenceUtility();
			// The referenced table is looked up by name in the same schema, so it must already be
			// stored for the key to be captured.
			DBObjectId referTableId = persUtil.getIdForTable((DBObjectId)context.getContextVariable("SCHEMAID"), referTableName);
			if(referTableId == null) {
				Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.40") + " " + constraint_name);
				return false;
			}
			// The constraint belongs to the current TABLEID, not to the referenced table.
			MdConstraint mdConst = new MdConstraint((DBObjectId)context.getContextVariable("TABLEID"), MY_LANGUAGE_ID);
			mdConst.setConstraintType("FOREIGN KEY");
			mdConst.setName(constraint_name);
			mdConst.setReftableId(referTableId);
			CaptureEvent evt = new CaptureEvent(3,MigrationAddinArb.getString("MD_CONSTRAINTS"),mdConst.getName());
			context.getAudience().fireListeners(evt);
			MdConstraint cons = (MdConstraint)getStorer().storeObject(mdConst);
			evt.setEventId(4);
			context.getAudience().fireListeners(evt);
			
			// Takes the first parenthesized list before REFERENCES as the local columns.
			String[] col = conText[0].substring(conText[0].indexOf('(')+1,conText[0].indexOf(')')).split(",");
			for (int x = 0; x < col.length; ) {
				String column = col[x].trim();
				// The pre-increment both advances the loop and gives a 1-based position, so "(a,
				// b)" yields a at 1 and b at 2.
				MdConstraintDetail con_column = new MdConstraintDetail(cons.getKey(), ++x);
				con_column.setColumnId(persUtil.getIdForColumn(cons.getTableId(), column));
				evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINT_DETAILS"),cons.getName());
				context.getAudience().fireListeners(evt);
				getStorer().storeObject(con_column);
				evt.setEventId(4);
				context.getAudience().fireListeners(evt);

			}
			// Referenced columns restart at position 1, are resolved against the referenced table
			// and carry the ref flag Y.
			col = conText[1].substring(conText[1].indexOf('(')+1,conText[1].indexOf(')')).split(",");
			for (int x = 0; x < col.length; ) {
				String column = col[x].trim();
				MdConstraintDetail con_column = new MdConstraintDetail(cons.getKey(), ++x);
				con_column.setColumnId(persUtil.getIdForColumn(referTableId, column));
				con_column.setRefFlag("Y");
				evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINT_DETAILS"),cons.getName());
				context.getAudience().fireListeners(evt);
				getStorer().storeObject(con_column);
				evt.setEventId(4);
				context.getAudience().fireListeners(evt);

			}


		} catch(PersistenceException e) {
			// A persistence failure is logged, and the method still reaches return true.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
		}
		
		return true;
	}
	
	/**
	 * Stores a UNIQUE constraint on TABLEID and one detail per column of the first parenthesized
	 * list in the text.
	 */
	private void processUniqueKeyConstraint(CaptureContext context, String constraint_name, String text) 
	{
		try {
			PersistenceUtility u_persUtil = getStorer().getPersistenceUtility();
			MdConstraint uniqueConstraint = new MdConstraint((DBObjectId)context.getContextVariable("TABLEID"), MY_LANGUAGE_ID);
			uniqueConstraint.setConstraintType("UNIQUE");
			uniqueConstraint.setName(constraint_name);
			
			CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINTS"),uniqueConstraint.getName());
			context.getAudience().fireListeners(evt);
			// Runs before storeObject so that any clustered property is stored with the
			// constraint; it may also mark and re-store the table.
			markForUniqueConstraintClustered((DBObjectId)context.getContextVariable("TABLEID"), text, uniqueConstraint, context);
			MdConstraint uc = (MdConstraint)getStorer().storeObject(uniqueConstraint);
			evt.setEventId(4);
			context.getAudience().fireListeners(evt);

			// For example, "UNIQUE nonclustered (a, b)" splits into "a" and " b", which are
			// trimmed and placed at positions 1 and 2.
			String[] col = text.substring(text.indexOf('(')+1,text.indexOf(')')).split(",");

			// Cancelling stops adding details, while the constraint itself stays stored.
			for (int x = 0; x < col.length && !context.shouldCancel(); ) {
				String column = col[x].trim();
				MdConstraintDetail con_column = new MdConstraintDetail(uc.getKey(), ++x);
				con_column.setColumnId(u_persUtil.getIdForColumn(uc.getTableId(), column));
				evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINT_DETAILS"),uc.getName());
				context.getAudience().fireListeners(evt);
				getStorer().storeObject(con_column);
				evt.setEventId(4);
				context.getAudience().fireListeners(evt);
			}
			
		} catch(PersistenceException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
		}
	
	}

	/**
	 * Stores a CHECK constraint whose text runs from just after the first '(' to the character
	 * before the last one. "CONSTRAINT ck CHECK (a in (1,2))" gives "a in (1,2)", which assumes
	 * the trimmed text ends with ')'.
	 */
	private void processCheckConstraint(CaptureContext context, String constraint_name, String text)
	{
		try {
			MdConstraint c = new MdConstraint((DBObjectId)context.getContextVariable("TABLEID"), MY_LANGUAGE_ID);
			c.setConstraintType("CHECK");
			c.setName(constraint_name);
			c.setConstraintText(text.substring(text.indexOf('(') + 1, text.length() - 1));
			
			CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINTS"), c.getName());
			context.getAudience().fireListeners(evt);
			getStorer().storeObject(c);
			evt.setEventId(4);
			context.getAudience().fireListeners(evt);
			
			
			
		} catch(PersistenceException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
		}
	}
	
	/**
	 * Same flow as the unique case, but with the constraint type "PK". Columns come from the first
	 * parenthesized list only, so "PRIMARY KEY clustered (id, ver)" gives id at position 1 and ver
	 * at 2.
	 */
	public void processPrimaryKeyConstraint(
		CaptureContext context,
		String constraint_name,
		String text) {
		try {
			PersistenceUtility p_persUtil = getStorer().getPersistenceUtility();
			MdConstraint primaryConstraint = new MdConstraint((DBObjectId)context.getContextVariable("TABLEID"), MY_LANGUAGE_ID);
			primaryConstraint.setConstraintType("PK");
			primaryConstraint.setName(constraint_name);
			CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINTS"),primaryConstraint.getName());
			context.getAudience().fireListeners(evt);
			// Marking precedes the store so that the clustered property is persisted.
			markForUniqueConstraintClustered((DBObjectId)context.getContextVariable("TABLEID"), text, primaryConstraint, context);
			MdConstraint pc = (MdConstraint)getStorer().storeObject(primaryConstraint);
			evt.setEventId(4);
			context.getAudience().fireListeners(evt);
			String[] col = text.substring(text.indexOf('(')+1,text.indexOf(')')).split(",");
			for (int x = 0; x < col.length && !context.shouldCancel();) {
				String column = col[x].trim();
				MdConstraintDetail con_column = new MdConstraintDetail(pc.getKey(), ++x);
				con_column.setColumnId(p_persUtil.getIdForColumn(pc.getTableId(), column));
				evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CONSTRAINT_DETAILS"),pc.getName());
				context.getAudience().fireListeners(evt);
				getStorer().storeObject(con_column);
				evt.setEventId(4);
				context.getAudience().fireListeners(evt);
			}
		} catch(PersistenceException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
		}
	}

	
	
	/**
	 * The outer query lists the programs, and for each kept row an inner query bound to its object
	 * id is run. Column 2 of every inner row is appended, in row order, to one clob. An
	 * IOException or SQLException is logged with the schema name and ends the remaining programs,
	 * while a PersistenceException propagates.
	 */
	protected void captureStoredPrograms(CaptureContext context, MigrationObjectFilter filter) 
					throws SQLException, PersistenceException {
		// output variables
		HashSet<String> imports = new HashSet<String>();
		// ResultSet and query variables
		CloseableResultSet srs = null;
		StringBuffer sql = new StringBuffer(getCAPTURE_STORED_PROGRAMS_OUTER_QUERY());
		processFilter(filter, sql, imports, "MD_STORED_PROGRAMS");

		String schemaName = (String)context.getContextVariable("SCHEMA");
		try
		{
			srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
			ResultSet rs = srs.getResultSet();
			while (rs.next()  && !context.shouldCancel())
			{
				if (filter != null && filter.getFilterType() == 1) {
					if (!imports.contains(rs.getString(1)))
					{
						continue; // skip this one
					}
				}
				int objectId = rs.getInt(3);
				
				// stream the source text into a clob
				PrepareClobHelper clobhelp = new PrepareClobHelper();
				MdStoredProgram sp = new MdStoredProgram((DBObjectId)context.getContextVariable("SCHEMAID"), MY_LANGUAGE_ID);
				String temp = getCAPTURE_STORED_PROGRAMS_INNER_QUERY();
				PreparedStatement stmt1 = null;
				ResultSet rs1 = null;
				try {
					stmt1 = getRepositoryConnection().prepareStatement(temp);
					stmt1.setInt(1, objectId);
					rs1 = stmt1.executeQuery();
					String queryStr = null;
					
					while (rs1.next())
					{
						try {
							// A piece that fails to read is appended as an empty string, so the
							// rest of the text is still collected.
							queryStr = rs1.getString(2);
						} catch (Exception e) {
							queryStr = "";
						}
						clobhelp.append(queryStr);
					}
				} finally {
					CloseableResultSet.close(stmt1, rs1);
				}
				String objType = rs.getString(2);
				String storedProcedureName = rs.getString(1);
				ClobHelper help = clobhelp.getClobHelper();
				// When no text was gathered, the stored source is the DDL_NOT_ACCESSIBLE text.
				if (help == null || help.getLength() == 0) {
							clobhelp = new PrepareClobHelper();
							clobhelp.append(DDL_NOT_ACCESSIBLE);
							help = clobhelp.getClobHelper();
				
				}
				sp.setName(storedProcedureName);
				sp.setNativeSql(help);
				
				// Only "P" is compared after trimming. "FN", "TF" and "IF" must match exactly, so
				// "TF" gives TYPE "TABLE FUNCTION" and program type FUNCTION; any other code keeps
				// its raw value as TYPE with program type PROCEDURE.
				String spType = objType;
				String spTypeCode = "PROCEDURE";
					if (objType.trim().equals("P")) {
						spType = "PROCEDURE";
						spTypeCode = "PROCEDURE";
					} else {
						if (objType.equals("FN")) {
							spType = "SCALAR FUNCTION";
							spTypeCode = "FUNCTION";
						} else {
							if (objType.equals("TF")) 
							{
								spType = "TABLE FUNCTION";
								spTypeCode = "FUNCTION";
							} else {
								if (objType.equals("IF")) 
								{
									spType = "INLINED T. FUNCTION";
									spTypeCode = "FUNCTION";
								}
							}
						}
					}
				
				// The TYPE property is recorded against the connection id from the context.
				sp.addProperty("TYPE", spType, (DBObjectId)context.getContextVariable("CONNECTIONID"));
				sp.setProgramtype(spTypeCode);
	
				
				CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_STORED_PROGRAMS"),storedProcedureName);
				context.getAudience().fireListeners(evt);
				getStorer().storeObject(sp);
				evt.setEventId(4);
				context.getAudience().fireListeners(evt);
				if (clobhelp != null)
			{
				clobhelp.close();
			}
			}
		}
		catch (IOException | SQLException e) 
		{
			// catch the problem with the query and break it off.
			Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.24") + schemaName);
		}
		finally
		{
			if (srs != null)
			{
				srs.close();
			}
		}
	}
	
	/**
	 * Same two-level pattern as stored programs. The outer rows give the view name and an integer
	 * id, and the inner query bound to that id returns text pieces in column 1, joined in row
	 * order. Views whose text is empty get the DDL_NOT_ACCESSIBLE text.
	 */
	protected void captureViews(CaptureContext context, MigrationObjectFilter filter) 
					throws SQLException, PersistenceException {

					// output variables
					HashSet<String> imports = new HashSet<String>();
					// ResultSet and query variables
					CloseableResultSet srs = null;
					StringBuffer sql = new StringBuffer(getCAPTURE_VIEW_OUTER_QUERY());
					processFilter(filter, sql, imports, "MD_VIEWS");
					
					String schemaName = (String)context.getContextVariable("SCHEMA");
					try
					{
						srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
						ResultSet rs = srs.getResultSet();
						while (rs.next()  && !context.shouldCancel())
						{
							if (filter != null && filter.getFilterType() == 1) {
								if (!imports.contains(rs.getString(1)))
								{
									continue; // skip this one
								}
							}
							// This integer, not the view name, is the parameter of the inner text
							// query.
							int viewcmt = rs.getInt(2);
							// stream the source text into a clob
							PrepareClobHelper clobhelp = new PrepareClobHelper();
							MdView viewmd = new MdView((DBObjectId)context.getContextVariable("SCHEMAID"), MY_LANGUAGE_ID);
							String temp1 = getCAPTURE_VIEW_INNER_QUERY();
							String queryStr;
							PreparedStatement stmt1 = null;
							ResultSet rs1 = null;
							try {
								stmt1 = getRepositoryConnection().prepareStatement(temp1);
								stmt1.setInt(1, viewcmt);
								rs1 = stmt1.executeQuery();
								while (rs1.next())
								{
										try {
											queryStr = rs1.getString(1);
										} catch (Exception e) {
											queryStr = "";
										}
										clobhelp.append(queryStr);
								}
							} finally {
								CloseableResultSet.close(stmt1, rs1);
							}
							String viewName = rs.getString(1);
							ClobHelper help = clobhelp.getClobHelper();
							if (help == null || help.getLength() == 0) {
								clobhelp = new PrepareClobHelper();
								clobhelp.append(DDL_NOT_ACCESSIBLE);
								help = clobhelp.getClobHelper();
							}
							viewmd.setViewName(viewName);
							viewmd.setNativeSql(help);
							CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_VIEWS"),viewName);
							context.getAudience().fireListeners(evt);
							getStorer().storeObject(viewmd);
							evt.setEventId(4);
							context.getAudience().fireListeners(evt);
							
							if (clobhelp != null)
							{
								clobhelp.close();
							}
						}
					}
					catch (IOException | SQLException e) 
					{
						// catch the problem with the query and break it off.
						Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.27") + schemaName);
					}
					finally
					{
						if (srs != null)
						{
							srs.close();
						}
					}
	}
	
	/**
	 * Lists the triggers of one table or view and gathers each trigger's text through the inner
	 * query, keyed by the trigger's object id. PER_CONTEXT must be set, since it is compared
	 * without a null check.
	 */
	protected void captureTriggers(CaptureContext context, MigrationObjectFilter filter) 
					throws SQLException, PersistenceException {
					CloseableResultSet srs = null;
					StringBuffer sql = null;
					
					sql = new StringBuffer(getCAPTURE_TRIGGER_OUTER_QUERY());
					PreparedStatement stmt = null;
					ResultSet rs = null;
					try {
						stmt = getRepositoryConnection().prepareStatement(sql.toString());
						String schemaname = (String) context.getContextVariable("SCHEMA");
						String perContext = (String)context.getContextVariable("PER_CONTEXT");
						String mdTyp = null;
						DBObjectId mdObjId = null;
						String tbl_name = null;
						// Only the exact value MD_TABLES selects the table variables and parent
						// type "T"; any other value uses the view variables and "V".
						if(perContext.equals("MD_TABLES")) {
							mdTyp = "T";
							mdObjId = (DBObjectId) context.getContextVariable("TABLEID");
							tbl_name = (String)context.getContextVariable("TABLE");
						} else {
							mdTyp = "V";
							mdObjId = (DBObjectId) context.getContextVariable("VIEWID");
							tbl_name = (String)context.getContextVariable("VIEW");
						}
						// The schema name is parameter 1 and the table or view name is parameter 2
						// of the outer trigger query.
						stmt.setString(1,  schemaname);
						stmt.setString(2, tbl_name);
						try
						{
							rs = stmt.executeQuery();
							while (rs.next()  && !context.shouldCancel())
							{
								String triggerName = rs.getString(1);
								int objectId = rs.getInt(2);
								// stream the source text into a clob
								PrepareClobHelper clobhelp = new PrepareClobHelper();
								MdTrigger tri = new MdTrigger(mdObjId, mdTyp, MY_LANGUAGE_ID);
								String temp = getCAPTURE_TRIGGER_INNER_QUERY();
								PreparedStatement stmt1 = null;
								ResultSet rs1 = null;
								try {
									stmt1 = getRepositoryConnection().prepareStatement(temp);
									stmt1.setInt(1, objectId);
									rs1 = stmt1.executeQuery();
									String queryStr;
									while (rs1.next())
									{
											try {
												queryStr = rs1.getString(1);
											} catch (Exception e) {
												queryStr = "";
											}
										clobhelp.append(queryStr);
									}
								} finally {
									CloseableResultSet.close(stmt1, rs1);
								}
								ClobHelper help = clobhelp.getClobHelper();
								// Empty text is replaced by the DDL_NOT_ACCESSIBLE text, as for
								// programs and views.
								if (help == null || help.getLength() == 0) {
									clobhelp = new PrepareClobHelper();
									clobhelp.append(DDL_NOT_ACCESSIBLE);
									help = clobhelp.getClobHelper();
								}
								tri.setTriggerName(triggerName);
								tri.setNativeSql(help);
								CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_TRIGGERS"),triggerName);
								context.getAudience().fireListeners(evt);
								getStorer().storeObject(tri);
								evt.setEventId(4);
								context.getAudience().fireListeners(evt);

								if (clobhelp != null)
								{
									clobhelp.close();
								}
							}
						}
						catch (IOException | SQLException e) 
						{
							// catch the problem with the query and break it off.
							Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.30") + mdTyp);
						}
							finally
							{
								if (srs != null)
							{
								srs.close();
							}
						}
					} finally {
						// The outer statement and result set are closed here even when the trigger
						// loop failed and was logged.
						CloseableResultSet.close(stmt, rs);
					}
	}

	/**
	 * A null filter leaves the query and imports unchanged. Otherwise its object type must equal
	 * objectType, or IllegalArgumentException is thrown. Type 2 appends a space and the where
	 * clause verbatim, so the base query must end where such text can follow. Type 1 collects the
	 * object names that callers then match row by row.
	 */
	protected void processFilter(MigrationObjectFilter filter, StringBuffer sql, HashSet<String> imports, String objectType) {
		
		// Is this the right filter type for this content
		if (filter != null && !filter.getObjectType().equals(objectType)) {
			throw new IllegalArgumentException(Sybase12Messages.getString("Sybase12AbstractCapturer.31") + filter.getObjectType());
		}
		// is this a where clause filter
		if (filter != null && filter.getFilterType() == 2) {
				sql.append(" ").append(filter.getWhereClause());
		}
		// Is this a migration filter
		if (filter != null && filter.getFilterType() == 1) {
			String[] values = filter.getObjectNames();
			for (String val:values) {
				imports.add(val);
			}
		}		
		
	}
	/**
	 * For each kept row, captureUDT runs before the table is stored. Only its first call per
	 * catalog does any work. SQL failures are logged with the schema name, while persistence
	 * failures propagate.
	 */
	protected void captureTables(CaptureContext context, MigrationObjectFilter filter) 
					throws SQLException, PersistenceException {

					// output variables
					HashSet<String> imports = new HashSet<String>();
					// ResultSet and query variables
					CloseableResultSet srs = null;
					StringBuffer sql = new StringBuffer(getCAPTURE_TABLES_QUERY());
					processFilter(filter, sql, imports, "MD_TABLES");

					String schemaName = (String)context.getContextVariable("SCHEMA");
					try
					{
						srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
						ResultSet rs = srs.getResultSet();
						while (rs.next()  && !context.shouldCancel())
						{
							if (filter != null && filter.getFilterType() == 1) {
								if (!imports.contains(rs.getString(1)))
								{
									continue; // skip this one
								}
							}
							// first capture user types for each table if there are any
							captureUDT(context);
							// QueryCapture builds and stores the table from the current row.
							QueryCapture.processTableRow(rs, getStorer(), context);
						}
					}
					catch (SQLException e) {
						Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.34") + schemaName);
					}
					finally
					{
						if (srs != null)
						{
							srs.close();
						}
					}
	}
	
	/**
	 * The id is added to the static set before the query runs, so a catalog is never queried
	 * twice, even if that first query failed. Persistence and SQL failures are logged, not thrown.
	 */
	protected void captureUDT(CaptureContext context) {
		DBObjectId catId = (DBObjectId)context.getContextVariable("CATALOGID");
		if(m_hSetDb.add(catId.getId())) {
			CloseableResultSet srs = null;
			String temp = getUSER_DEFINED_TYPES_QUERY();
			if( temp != null) {
				StringBuffer sql = new StringBuffer(temp);
				try
				{
					srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
					ResultSet rs = srs.getResultSet();

					while (rs.next()  && !context.shouldCancel())
					{
						String name = rs.getString(1);
						// Column 2 is trimmed and mapped from a nullable variant, so "intn"
						// becomes "int" before any size suffix is added.
						String typeName = convertFromN(rs.getString(2).trim(), context);
						Integer prec = rs.getInt(3);
						// wasNull turns a SQL NULL into null rather than the 0 that getInt
						// returns.
						if(rs.wasNull())
							prec = null;
						Integer scale = rs.getInt(4);
						if(rs.wasNull())
							scale = null;
						Integer length = rs.getInt(5);
						if(rs.wasNull())
							length = null;
						// A missing precision, or a zero one offline, falls back to the length.
						if(prec == null || (prec == 0 && !m_online))
							prec = length;
						String col_type = typeName.toLowerCase();
						Integer precision = null;
						Integer colScale = null;
						// The suffix depends on the lower-cased type. decimal with precision 10
						// and scale 2 becomes "decimal(10,2)", float with precision 8 becomes
						// "float(8)", and varchar with length 30 becomes "varchar(30)". Types
						// outside these lists, such as int, get no suffix.
						if((col_type.equals("numeric") || (col_type.equals("decimal")))) {
							precision = prec;
							colScale = scale;
						} else if(col_type.equals("float")) {
							precision = prec;
						} else if((col_type.equals("char")) || (col_type.equals("varchar")) || 
								(col_type.equals("binary")) || (col_type.equals("varbinary"))) {
							precision = length;
						} else if((col_type.equals("nchar")) || (col_type.equals("nvarchar"))) {
							if(length != null)
								precision = length;
						}
						// A null precision, for example a varchar whose length is NULL, leaves the
						// name without any suffix.
						if(precision != null) {
							if(colScale != null)
								typeName += "(" + precision.toString() + "," + colScale.toString() + ")";
							else
								typeName += "(" + precision.toString() + ")";	
						}

						ClobHelper ch = new ClobHelper(typeName);
						Long connId = ((DBObjectId)context.getContextVariable("CONNECTIONID")).getId();
						Long schId = m_connToMinSchema.get(connId);
						// Types are stored under the connection's smallest schema recorded by
						// captureUsers; if none is recorded yet, the row is read but not stored.
						if(schId != null) {
							MdUserDefinedDataType mdUdt = new MdUserDefinedDataType(new DBObjectId(schId), name, typeName, ch);
							getStorer().storeObject(mdUdt);
						}

					}

				} catch (PersistenceException e) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
				} catch(SQLException e) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
				} finally {
					if (srs != null)
					{
						srs.close();
					}
				}
			}
		}
	}
		
	/**
	 * Numbers columns in the order the rows arrive, starting at 1. Here the filter is ignored and
	 * no cancel check is made. SQL failures are logged twice: once by message key and once with
	 * the stack trace.
	 */
	protected void captureColumns(CaptureContext context, MigrationObjectFilter filter) 
			throws SQLException, PersistenceException {
			String tb_name = (String)context.getContextVariable("TABLE");
			CloseableResultSet srs = null;
			int i = 0;
			StringBuffer sql = new StringBuffer(getCAPTURE_COLUMNSDESCRIPTION_QUERY());
			try
			{
				srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
				ResultSet rs = srs.getResultSet();
				while (rs.next())
				{
					// The counter is incremented before the call, so the first column gets ordinal
					// 1.
					i++;
					ProcessColumnRow(rs, getStorer(), context, i);
				}
			}
			catch (SQLException e) 
			{
				// catch the problem with the query and break it off.
				Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.36") + tb_name);
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
			}
			finally
			{
				if (srs != null)
				{
					srs.close();
				}
			}
	
	}
	
	/**
	 * Stores each index row through ProcessIndexRow. A failure before any result set exists is
	 * logged as no indexes; a later one is logged as an exception.
	 */
	protected void captureIndexes(CaptureContext context, MigrationObjectFilter filter) 
			throws SQLException, PersistenceException {
				
			CloseableResultSet srs = null;
			String tb_name = (String)context.getContextVariable("TABLE");
			StringBuffer sql = new StringBuffer(getCAPTURE_INDEXESDESCRIPTION_QUERY());
			try
			{
				srs = QueryCapture.issueSQL(sql.toString(), m_sourceConnection, context);
				ResultSet rs = srs.getResultSet();
				while (rs.next() && !context.shouldCancel())
				{
					// A type 1 filter has no effect in this method.
					if (filter != null && filter.getFilterType() == 1) {
					}
					String indexName = null;
					String description = null; String keys = null;
					// Offline, or online before Sybase 15, the order is name, description, keys;
					// online Sybase 15 gives name, keys, description.
					if(!m_sybase15 || !m_online) {
						indexName = rs.getString(1).trim();
						description = rs.getString(2).trim();
						keys = rs.getString(3).trim();
					} else {
						indexName = rs.getString(1).trim();
						keys = rs.getString(2).trim();
						description = rs.getString(3).trim();
					}
					ProcessIndexRow(indexName, description, keys, getStorer(), context);
				}
			}
			catch (SQLException e) 
			{
				
				if (srs == null) {
					Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.NO_INDEXES", tb_name);
				}
				else {
					Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.EXCEPTION", Sybase12Messages.getString("Sybase12AbstractCapturer.39") + tb_name);
				}
			}
			finally
			{
				if (srs != null)
				{
					srs.close();
				}
			}
	}

	
	/**
	 * Reads nine columns: name, type, length, precision, scale, status bits, default id, user type
	 * and physical type. It then derives nullability, default and final type before storing the
	 * column with ordinal i.
	 */
	private void ProcessColumnRow(ResultSet rs, MigrationStorer storer, CaptureContext context, int i) 
	throws PersistenceException, SQLException {

		DBObjectId tableId = (DBObjectId)context.getContextVariable("TABLEID");
		DBObjectId connId = (DBObjectId)context.getContextVariable("CONNECTIONID");
		String sColName = rs.getString(1);
		String sColType = rs.getString(2);
		int length = rs.getInt(3);
		// Column 4 is read here and again below; the second read is the one whose wasNull result
		// is tested.
		rs.getInt(4);
		int sColScale = rs.getInt(5);
		int bitFlag = rs.getInt(6);
		int defaultId = rs.getInt(7);
		int userType = rs.getInt(8);
		int physicalType = rs.getInt(9);
		
		MdColumn column = null;
		// With status bit 0x80 set, the column is built as an identity column.
		if((bitFlag&0x80) == 0x80) {
			column = new MdIdentityColumn(tableId, sColName, i, 1L, connId);
		} else
			column = new MdColumn(tableId, sColName, i);
		
		CaptureAudience aud = context.getAudience();
		column.setColumnType(sColType);
		// Re-reading column 4 right before wasNull makes the test refer to the precision rather
		// than to column 9, the last one read.
		int pre = rs.getInt(4);
		// Online, a SQL NULL precision takes the length; offline, a zero does. For example, length
		// 40 with no precision stores precision 40.
		if((rs.wasNull() && m_online) || (pre == 0 && !m_online)) {
			// no precision available, fall back to the length
			column.setPrecision(length);
		} else {
			column.setPrecision(pre);
		} 
		column.setScale(sColScale);

		String sNullable = "";
		// Status bit 8 set makes the column nullable "Y", and clear makes it "N".
		if((bitFlag&8) == 8) {
			sNullable = "Y";
		} else {
			sNullable = "N";
		}
		column.setNullable(sNullable);

		// A default id of 0 means no default, and no query is run.
		if(defaultId != 0) {
			setColumnDefault(column, defaultId);
		}

		// A user type of 100 or more replaces the column type with the name the user-type query
		// returns for physicalType.
		if(userType >= 100) {
			setUserDefinedType(column, userType, physicalType);
		}

		String type = column.getColumnType();

		// The nullable-variant mapping runs after any user-type substitution, so a substituted
		// name such as "intn" still becomes "int".
		type = convertFromN(type, context);

		column.setColumnType(type);


		CaptureEvent evt = new CaptureEvent(3, "COLUMN", column.getColumnName());
		aud.fireListeners(evt);
		storer.storeObject(column);
		evt.setEventId(4);
		aud.fireListeners(evt);

	}

	/**
	 * Takes the first row's text and extracts the default. A double quote after position 0 selects
	 * the text between the first and last double quote; otherwise single quotes are tried;
	 * otherwise the last space-separated word is used. For example, "DEFAULT 'abc'" gives abc and
	 * "DEFAULT 0" gives 0. On SQL failure, nothing is set.
	 */
	protected void setColumnDefault(MdColumn mdColumn, int defaultId) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = getRepositoryConnection().prepareStatement(getCAPTURE_COLUMNDEFAULT_QUERY());
			stmt.setInt(1, defaultId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				String value = rs.getString(1);
				if(value.indexOf("\"") > 0)
					value = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""));
				else if(value.indexOf("\'") > 0)
					value = value.substring(value.indexOf("\'") + 1, value.lastIndexOf("\'"));
				else
				{
					// A text that starts with a quote falls through to here, because only quotes
					// after position 0 count.
					value = value.split(" ")[value.split(" ").length - 1];
				}
				mdColumn.setDefaultValue(value.trim());
			} 

		} catch (SQLException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			return;
		} finally {
			CloseableResultSet.close(stmt, rs);
		}
	}

	/**
	 * The type name is taken from the first row; when no row comes back, the column keeps its
	 * current type. SQL failures are logged and leave the type unchanged.
	 */
	protected void setUserDefinedType(MdColumn mdColumn, int userType, int physicalType) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = getRepositoryConnection().prepareStatement(getCAPTURE_COLUMN_USER_TYPE());
			stmt.setInt(1, physicalType);
			rs = stmt.executeQuery();
			if (rs.next()) {
				mdColumn.setColumnType(rs.getString(1));
			} 

		} catch (SQLException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			return;
		} finally {
			CloseableResultSet.close(stmt, rs);
		}
	}

	/**
	 * Maps the nullable type names (intn, floatn, ...) to their base type names.
	 * @param type
	 * @param context
	 * @return
	 */
	private String convertFromN(String type, CaptureContext context) {
		// Matching is exact apart from case, so "INTN" maps to "int" but "intn2" is left as it is.
		// A null type is returned unchanged.
		String[][] mapping = {{"intn", "int"},
				{"floatn", "float"},
				{"datetimn", "datetime"},
				{"moneyn", "money"},
				{"decimaln", "decimal"},
				{"numericn", "numeric"},
				{"daten", "date"},
				{"timen", "time"},
				{"uintn", "uint"},
		};

		for (String[] test:mapping) {
			if ((type != null)
					&& (type.equalsIgnoreCase(test[0])))
			{
				// The table name only feeds the rename log message, which is skipped when no TABLE
				// is set, as during user-type capture.
				String table_name =(String)context.getContextVariable("TABLE");
				if(table_name != null)
					Logger.getLogger("oracle.dbtools.migration.workbench.core.MigrationLogResourceBundle").log(Level.INFO, "Capture.TYPE_RENAME", new String[] {test[0], test[1], (String)context.getContextVariable("TABLE") });
				return test[1];
			}
		}
		return type;
	}
		
	/**
	 * Column 1 is the catalog name, and the catalog is created under the connection id in the
	 * context.
	 */
	protected void ProcessCatalogRow(ResultSet rs, MigrationStorer storer, CaptureContext context) 
		throws SQLException, PersistenceException 
	{
		DBObjectId connId = (DBObjectId)context.getContextVariable("CONNECTIONID");
		MdCatalog catalog = new MdCatalog(connId);
		String sCatalogName = rs.getString(1);
		catalog.setCatalogName(sCatalogName);
		CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_CATALOGS"),sCatalogName);
		context.getAudience().fireListeners(evt);
		storer.storeObject(catalog);
		evt.setEventId(4);
		context.getAudience().fireListeners(evt);
	}
		
	/**
	 * Marks the index UNIQUE when the description contains " unique" (case-sensitive, with the
	 * leading space), otherwise NON_UNIQUE. It then stores one detail per comma-separated key, at
	 * positions starting from 1.
	 */
	protected void ProcessIndexRow(String indexName, String description, String columns, 
		MigrationStorer storer, CaptureContext context) 
		throws SQLException, PersistenceException {
			DBObjectId tableId = (DBObjectId)context.getContextVariable("TABLEID");
			MdIndexe index = new MdIndexe(tableId);
			indexName = indexName.trim();
			if(findMatch(description, " unique", true)) {
				index.setIndexType("UNIQUE");
			} else {
				index.setIndexType("NON_UNIQUE");
			}
			index.setIndexName(indexName);
			
			CaptureEvent evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_INDEXES"),indexName);
			context.getAudience().fireListeners(evt);
			// Runs before the store so that any clustered property is persisted; a clustered index
			// also marks its table.
			markForIndexClustered(tableId, description, index, context);
			MdIndexe idx = (MdIndexe)storer.storeObject(index);
			evt.setEventId(4);
			context.getAudience().fireListeners(evt);
			// first strip any newline characters out of the columns and then split it				
			String[] colNames = columns.replaceAll("\\r\\n\\t ","").replaceAll("\\n\\t ","").split(",");
			for (int x = 0; x < colNames.length; x++) 
			{
				String column = colNames[x].trim();
				boolean isDesc = false; 
				PersistenceUtility persUtil = storer.getPersistenceUtility(); 
				// A key ending in whitespace plus "desc", in any case, is descending. For "price
				// DESC", cutting one character before the last "desc" and trimming leaves "price".
				if(column.toLowerCase().matches("^.*\\s+desc$"))
				{
					isDesc = true;

					// strip off desc
					column = column.substring(0, column.toLowerCase().lastIndexOf("desc")-1).trim();
				}
				DBObjectId columnId = persUtil.getIdForColumn(idx.getTableId(), column);
				// The index key position is x+1, so the first key is 1.
				MdIndexDetail indexKey = new MdIndexDetail(idx.getKey(), columnId, x+1);
				if (isDesc)
				{
					indexKey.addProperty(new AdditionalProperty("IS_INDEXDETAIL_DESCENDING", "Y"), (DBObjectId)context.getContextVariable("CONNECTIONID"));
				}
				evt = new CaptureEvent(3, MigrationAddinArb.getString("MD_INDEX_DETAILS"),indexName);
				context.getAudience().fireListeners(evt);
				storer.storeObject(indexKey);
				evt.setEventId(4);
				context.getAudience().fireListeners(evt);
			}
	
	}
	/**
	 * The pattern is compiled as a regular expression on every call, and find() matches anywhere
	 * in the text. Callers here pass plain words, with or without spaces.
	 */
	protected boolean findMatch(String text, String pattern, boolean isCaseSensitive)
	{
		Pattern grep = null;
		if (isCaseSensitive)
		{
			grep = Pattern.compile(pattern);
		} else {
			grep = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		}
		Matcher m = grep.matcher(text);
		return m.find();
	}
	/**
	 * The table must already exist as an instance. The property is added, and the table stored
	 * again, only when it is not already present, so repeated clustered indexes do not re-store
	 * it.
	 */
	void markForIndexOrganizedTable(DBObjectId tableId, CaptureContext context) throws PersistenceException {
		DBObjectId connId =(DBObjectId) context.getContextVariable("CONNECTIONID");
		MdTable table = MdTable.getExistingInstance(tableId);
		if (table.getProperty("IS_INDEX_ORGANIZED_TABLE") == null)
		{
			table.addProperty("IS_INDEX_ORGANIZED_TABLE", "Y", connId);
			getStorer().storeObject(table);
		}
	}
	/**
	 * Because "nonclustered" contains "clustered", the second test excludes it. For example,
	 * "clustered, unique" marks both the index and its table, while "nonclustered" marks nothing.
	 */
	void markForIndexClustered(DBObjectId tableId, String description, MdIndexe index, CaptureContext context) throws PersistenceException {	
		if(findMatch(description, "clustered", false) && !findMatch(description, "nonclustered", false)) {
			markForIndexOrganizedTable(tableId, context);
			DBObjectId connId = (DBObjectId) context.getContextVariable("CONNECTIONID");
			if (index.getProperty("IS_CLUSTERED_INDEX") == null)
			{
				index.addProperty("IS_CLUSTERED_INDEX", "Y", connId);
			}
		}
	}
	
	/**
	 * Uses the same clustered test as for indexes, putting the property on the constraint before
	 * it is stored.
	 */
	void markForUniqueConstraintClustered(DBObjectId tableId, String text, MdConstraint c, CaptureContext context) throws PersistenceException {
		if(findMatch(text, "clustered", false) && !findMatch(text, "nonclustered", false)) {
			markForIndexOrganizedTable(tableId, context);
			DBObjectId connId = (DBObjectId)context.getContextVariable("CONNECTIONID");
			if (c.getProperty("IS_CLUSTERED_INDEX") == null)
			{
				c.addProperty("IS_CLUSTERED_INDEX", "Y", connId);
			}
		}
	}
}
